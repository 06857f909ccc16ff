/*
 * Collects a new store item's fields, two photo lists and sub-screen choices, then posts them
 * through ShopGoodsService.add and closes the screen when the server answers status 200. onCreate
 * builds the views, wires the listeners and asks the server for remembered defaults, which
 * initData copies into the full/cut, stock, stock-alert and return-period fields. Both image grids
 * share one ImagePicker and one request code. imgType records which grid opened the picker, so
 * that updateIcon, running on a worker thread, and the Handler update the right list.
 * Specification, delivery and return-method choices come back through onActivityResult into public
 * fields that add() reads.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.my_store.store_set.DistributionSettingsActivity;
import com.pelmevia.customer.activitys.mien.my_store.store_set.ReturnMethodActivity;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.business.ShopGoodsService;
import com.pelmevia.customer.business.ShopSetService;
import com.pelmevia.customer.entitys.DeliverBean;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.entitys.RememberBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.ContainsEmojiEditText;
import com.pelmevia.customer.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * Each grid list keeps a trailing empty ImageBean as the add-photo cell while it holds fewer than
 * five photos. The methods that edit a list remove that cell and put it back as needed.
 */
public class ImportGoodsActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;//标题
    private ImageView title_back_img;//返回
    private RelativeLayout activity_import_goods_spec_rl;//商品规格
    private RelativeLayout activity_import_goods_distribution_rl;//配送设置
    private RelativeLayout activity_import_return_distribution_rl;//退货方式
    private InnerGridView activity_import_goods_img_gv;//商品图片
    private ContainsEmojiEditText activity_import_goods_name_edt;//商品名称
    private EditText activity_import_goods_cost_edt;//成本
    private EditText activity_import_goods_price_edt;//售价
    private EditText activity_import_goods_full_edt;//满
    private EditText activity_import_goods_cut_edt;//减
    private ContainsEmojiEditText activity_import_goods_brand_edt;//品牌
    private ContainsEmojiEditText activity_import_goods_model_edt;//型号
    private EditText activity_import_goods_stock_edt;//库存
    private EditText activity_import_goods_keyword_edt;//关键字
    private EditText activity_import_goods_oos_edt;//缺货商品提醒
    private EditText activity_import_goods_term_edt;//退货期限
    private ContainsEmojiEditText activity_import_goods_details_edt;//详细描述
    private InnerGridView activity_import_goods_details_img_gv;// 详细描述 图片
    private Button activity_import_goods_ok_btn;//确定按钮
    /**
     * Static handle on the live screen. onCreate stores this, and onDestroy clears it only if it
     * still points here, so a newer screen's entry is not wiped when an older one is destroyed.
     */
    private static volatile ImportGoodsActivity instance = null;
    /**
     * Returns the registered screen. When none is registered, it constructs and stores a new
     * instance under the class lock.
     */
    public static ImportGoodsActivity getInstance() {
        synchronized (ImportGoodsActivity.class) {
            if (instance == null) {
                instance = new ImportGoodsActivity();
            }
        }
        return instance;
    }

    // 图片
    private ImageAdapter imgAdapter;
    /**
     * IMG and DETAILSIMG tag the two grids: they are passed to each ImageAdapter and stored in
     * imgType. IMG also equals the picker's request code 1, which onActivityResult tests.
     */
    private final int IMG = 1;
    private List<ImageBean> imgList = new ArrayList<>();
    /**
     * Set by the grid click listeners just before the picker opens, and read by updateIcon and the
     * Handler after it returns. Any value other than IMG or DETAILSIMG changes no list.
     */
    private int imgType;// 什么图片类型
    private ImageAdapter detailsImgAdapter;
    private final int DETAILSIMG = 2;
    private List<ImageBean> detailsImgList = new ArrayList<>();
    private ImagePicker imagePicker;
    private DeliverBean deliverBean;

    // 图片处理完成后刷新列表并关闭进度框
    private Handler handler = new Handler() {
        // Runs on the thread that created the Handler, which is the thread that built the
        // activity, so adapter refreshes happen there after updateIcon's worker posts message 0.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (imgType) {
                case IMG:
                    imgAdapter.notifyDataSetChanged();
                    break;
                case DETAILSIMG:
                    detailsImgAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            // Closes the dialog that onActivityResult opened before starting the worker.
            dismissProgressDialog();
        }
    };

    //记住数据
    private RememberBean rememberBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_goods);
        // Registered before views and listeners are set up, so getInstance sees this screen from
        // here on.
        instance = this;
        initView();
        initListener();
        // Must follow initView, because the reply fills EditTexts that initView looks up.
        remember();// 获取常使用的数据
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("商品录入");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_import_goods_img_gv = (InnerGridView) findViewById(R.id.activity_import_goods_img_gv);
        // Seeds the grid with the empty add-photo cell. The click listener opens the picker only
        // when that trailing empty cell is tapped.
        imgList.add(new ImageBean());// 默认添加一个添加图片按钮
        imgAdapter = new ImageAdapter(ImportGoodsActivity.this, imgList, IMG);
        activity_import_goods_img_gv.setAdapter(imgAdapter);

        activity_import_goods_name_edt = (ContainsEmojiEditText) findViewById(R.id.activity_import_goods_name_edt);
        activity_import_goods_cost_edt = (EditText) findViewById(R.id.activity_import_goods_cost_edt);
        activity_import_goods_price_edt = (EditText) findViewById(R.id.activity_import_goods_price_edt);
        activity_import_goods_full_edt = (EditText) findViewById(R.id.activity_import_goods_full_edt);
        activity_import_goods_cut_edt = (EditText) findViewById(R.id.activity_import_goods_cut_edt);
        activity_import_goods_brand_edt = (ContainsEmojiEditText) findViewById(R.id.activity_import_goods_brand_edt);
        activity_import_goods_model_edt = (ContainsEmojiEditText) findViewById(R.id.activity_import_goods_model_edt);
        activity_import_goods_spec_rl = (RelativeLayout) findViewById(R.id.activity_import_goods_spec_rl);
        activity_import_goods_stock_edt = (EditText) findViewById(R.id.activity_import_goods_stock_edt);
        activity_import_goods_distribution_rl = (RelativeLayout) findViewById(R.id.activity_import_goods_distribution_rl);
        activity_import_goods_keyword_edt = (EditText) findViewById(R.id.activity_import_goods_keyword_edt);
        activity_import_goods_oos_edt = (EditText) findViewById(R.id.activity_import_goods_oos_edt);
        activity_import_goods_term_edt = (EditText) findViewById(R.id.activity_import_goods_term_edt);
        activity_import_return_distribution_rl = (RelativeLayout) findViewById(R.id.activity_import_return_distribution_rl);

        activity_import_goods_details_edt = (ContainsEmojiEditText) findViewById(R.id.activity_import_goods_details_edt);

        activity_import_goods_details_img_gv = (InnerGridView) findViewById(R.id.activity_import_goods_details_img_gv);
        detailsImgList.add(new ImageBean());// 默认添加一个添加图片按钮
        detailsImgAdapter = new ImageAdapter(ImportGoodsActivity.this, detailsImgList, DETAILSIMG);
        activity_import_goods_details_img_gv.setAdapter(detailsImgAdapter);

        activity_import_goods_ok_btn = (Button) findViewById(R.id.activity_import_goods_ok_btn);

        initImagePicker();
    }

    /**
     * Called only from remember()'s success path, after rememberBean is set.
     */
    private void initData(){
        if (rememberBean.getSales() != null && !rememberBean.getSales().equals("")) {
            // sales is stored as "full,cut", the same form add() sends. For example, "100,20"
            // fills full with 100 and cut with 20.
            String[] s = rememberBean.getSales().split(",");
            if (s.length != 0) {
                // 满多少钱
                activity_import_goods_full_edt.setText(s[0]);
                // 减多少钱
                activity_import_goods_cut_edt.setText(s[1]);
            }
        }

        activity_import_goods_stock_edt.setText(rememberBean.getStock());// 商品库存
        activity_import_goods_oos_edt.setText(rememberBean.getStock_alert());// 缺货提醒
        activity_import_goods_term_edt.setText(rememberBean.getReturn_period());// 退货期限
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_import_goods_spec_rl.setOnClickListener(this);// 商品规格
        activity_import_goods_distribution_rl.setOnClickListener(this);// 配送设置
        activity_import_return_distribution_rl.setOnClickListener(this);// 退货方式
        activity_import_goods_ok_btn.setOnClickListener(this);// 确定

        // Keeps cost a money value: at most two decimals, a lone "." becomes "0.", and a leading 0
        // not followed by "." collapses to "0". Each setText re-enters this callback with the
        // corrected text, which then passes the checks.
        activity_import_goods_cost_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the dot = length - 1 - dot index. For "12.345" that is 6 - 1 -
                    // 2 = 3 > 2, so the text is cut at dot index + 3, giving "12.34" with the
                    // caret at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        activity_import_goods_cost_edt.setText(s);
                        activity_import_goods_cost_edt.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only when the field
                // holds just ".". That becomes "0." with the caret after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    activity_import_goods_cost_edt.setText(s);
                    activity_import_goods_cost_edt.setSelection(2);
                }

                // For example, "05" has a second character other than ".", so the field is reset
                // to "0", while "0.5" is left as is.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        activity_import_goods_cost_edt.setText(s.subSequence(0, 1));
                        activity_import_goods_cost_edt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same two-decimal money rules as the cost field, applied to the sale price.
        activity_import_goods_price_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        activity_import_goods_price_edt.setText(s);
                        activity_import_goods_price_edt.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    activity_import_goods_price_edt.setText(s);
                    activity_import_goods_price_edt.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        activity_import_goods_price_edt.setText(s.subSequence(0, 1));
                        activity_import_goods_price_edt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same money rules for the cut (discount) amount.
        activity_import_goods_cut_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        activity_import_goods_cut_edt.setText(s);
                        activity_import_goods_cut_edt.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    activity_import_goods_cut_edt.setText(s);
                    activity_import_goods_cut_edt.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        activity_import_goods_cut_edt.setText(s.subSequence(0, 1));
                        activity_import_goods_cut_edt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same money rules for the full (threshold) amount.
        activity_import_goods_full_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        activity_import_goods_full_edt.setText(s);
                        activity_import_goods_full_edt.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    activity_import_goods_full_edt.setText(s);
                    activity_import_goods_full_edt.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        activity_import_goods_full_edt.setText(s.subSequence(0, 1));
                        activity_import_goods_full_edt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 商品图片
        activity_import_goods_img_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the check, so that the result path knows which list the picked
                // photos join.
                imgType = IMG;
                // 最后一个
                if (position == imgList.size() - 1 && imgList.get(imgList.size() - 1).isEmpty()) {
                    // Photos already chosen number size - 1, since the last cell is the add cell.
                    // With two photos the list has 3 items, and the picker allows 5 - 2 = 3 more,
                    // which keeps the total at five.
                    imagePicker.setSelectLimit(5 - (imgList.size() - 1));// 可选图片数量
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    // Request code 1 equals IMG. Both grids launch with it and rely on imgType to
                    // tell their results apart.
                    startActivityForResult(intent, 1);
                }
            }
        });

        // 详情图片
        activity_import_goods_details_img_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the photo grid for the description images, using the same picker and
                // request code.
                imgType = DETAILSIMG;
                // 最后一个
                if (position == detailsImgList.size() - 1 && detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                    imagePicker.setSelectLimit(5 - (detailsImgList.size() - 1));// 可选图片数量
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    private void initImagePicker() {
        // The grid listeners overwrite the select limit set below on each tap, so 5 is only the
        // starting value.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(5);    //选中数量限制
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // RESULT_CODE_ITEMS marks a picker return that carries selected items. Other result codes
        // skip this block.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // This branch serves both grids, because both launch with request code 1. A picker
            // result without data or with another request code only shows a toast.
            if (intent != null && requestCode == IMG) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) intent.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // 显示进度
                showProgressDialog("加载中，请稍后");
                // Compression runs off the UI thread. updateIcon ends by messaging the Handler,
                // which refreshes the grid and closes the progress dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        updateIcon(images);
                    }
                }).start();
            } else {
                ToastUtil.showLongToast(context, "没有数据");
            }
        }
        // Each sub-screen answers with its own request/result code pair, and the string it returns
        // is stored as-is for add() to send. Only return_method is required there; standard and
        // deliver may still be null when sent.
        if (requestCode == 345 && resultCode == 855) {//配送设置
            deliver = intent.getStringExtra("deliver");
        }
        if (requestCode == 2385 && resultCode == 1875) {//商品规格
            standard = intent.getStringExtra("standard");
        }
        if (requestCode == 873 && resultCode == 327) {//退货方式
            return_method = intent.getStringExtra("return_method");
        }
    }

    /**
     * Turns each picked path into a compressed File plus its path and appends it to the list
     * chosen by imgType. For example, with four photos and one more picked, the add cell is
     * removed, the photo makes five, and no add cell is put back.
     */
    private void updateIcon(ArrayList<ImageItem> images) {
        for (int i = 0; i < images.size(); i++) {
            String imgPath = images.get(i).path;
            // An empty path stops the whole batch. Photos appended before it stay, the Handler is
            // not messaged, and the dialog is closed here instead.
            if ("".equals(imgPath)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            }
            // 图片压缩转file
            File file;
            try {
                file = PicUtil.zipImage(imgPath);
            } catch (NullPointerException e) {
                file = PicUtil.zipImage("file://" + imgPath);
            }
            ImageBean bean = new ImageBean();
            bean.setImgFile(file);
            bean.setImgPath(imgPath);
            switch (imgType) {
                case IMG:
                    // 删除添加图片按钮
                    if (imgList.get(imgList.size() - 1).isEmpty()) {
                        // The trailing add cell is dropped first, so that the new photo lands
                        // after the existing photos rather than after the add cell.
                        imgList.remove(imgList.size() - 1);
                    }
                    imgList.add(bean);
                    // 添加 添加图片按钮
                    if (imgList.size() < 5)
                        imgList.add(new ImageBean());
                    break;
                case DETAILSIMG:
                    // 删除添加图片按钮
                    if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                        detailsImgList.remove(detailsImgList.size() - 1);
                    }
                    detailsImgList.add(bean);
                    // 添加 添加图片按钮
                    if (detailsImgList.size() < 5)
                        detailsImgList.add(new ImageBean());
                    break;
            }
        }
        // The message carries no data. handleMessage reads imgType to choose the adapter to
        // refresh.
        handler.sendEmptyMessage(0);
    }

    /**
     * Handles the event tagged ImageUpData, whose payload is the position of the photo to delete.
     * Removing one from a full list of five leaves a photo last, so an add cell is appended; when
     * an add cell is already last, nothing is added.
     */
    @Subscriber(tag = "ImageUpData")
    public void ImageUpData(int position) {
        imgList.remove(position);
        if (!imgList.get(imgList.size() - 1).isEmpty()) {
            imgList.add(new ImageBean());
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Same removal rule for the description grid, on the DetailsImageUpData tag.
     */
    @Subscriber(tag = "DetailsImageUpData")
    public void DetailsImageUpData(int position) {
        detailsImgList.remove(position);
        if (!detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the server for the shop's remembered defaults. The shop id comes from the main shop and
     * falls back to getShop_son() when it is null or empty, the same lookup that add() and
     * getDeliver() use.
     */
    private void remember() {
        String shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shopId == null || shopId.equals("")) {
            shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        ShopGoodsService.remember(ImportGoodsActivity.this, shopId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // Only status 200 parses result and fills the fields. Other statuses, bad JSON
                    // and network failures leave the form unfilled and rememberBean null.
                    if (jsonObject.optInt("status") == 200) {
                        rememberBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<RememberBean>(){}.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }

    /**
     * Validates in this order: name, price, full/cut pair, stock, return method, photos. It stops
     * with a toast at the first problem, and otherwise shows a dialog and posts the form. Cost,
     * brand, model, stock alert, return period, details and description photos are optional.
     */
    private void add(){
        // 商品名称
        String name = activity_import_goods_name_edt.getText().toString().trim();
        if (name == null || name.equals("")) {
            ToastUtil.showLongToast(this.context,"请填写商品名称");
            return;
        }

        // 成本
        String cost = activity_import_goods_cost_edt.getText().toString().trim();

        // 售价
        String price = activity_import_goods_price_edt.getText().toString().trim();
        if (price == null || price.equals("")) {
            ToastUtil.showLongToast(this.context,"请填写商品售价");
            return;
        }

        // 满减价格
        String sales = activity_import_goods_full_edt.getText().toString().trim();
        // The full field's value is held in sales. Both fields must be filled, or the discount is
        // sent as "".
        String cut = activity_import_goods_cut_edt.getText().toString().trim();
        // Both halves are needed for a discount. If either is empty, the pair is sent as an empty
        // string.
        if (sales != null && !sales.equals("") && cut != null && !cut.equals("")) {
            // The threshold may not be below the cut: full 50 with cut 80 is rejected, while 100
            // and 20 pass.
            if (Double.parseDouble(sales) < Double.parseDouble(cut)) {
                ToastUtil.showShortToast(context, "满减价格错误");
                return;
            }
            // Joined as "full,cut", for example "100,20", the same form that initData splits.
            sales = sales + "," + cut;
        } else {
            sales = "";
        }

        // 品牌
        String brand = activity_import_goods_brand_edt.getText().toString().trim();

        // 库存
        String stock = activity_import_goods_stock_edt.getText().toString().trim();
        if (stock == null || stock.equals("")) {
            ToastUtil.showLongToast(this.context,"请填写商品库存");
            return;
        }

        // 型号
        String model = activity_import_goods_model_edt.getText().toString().trim();

        // The keyword text is the typed keywords followed by the name, brand, model and main
        // shop's name, joined with ASCII commas. An empty brand or model leaves back-to-back
        // commas.
        String keywordStr = activity_import_goods_keyword_edt.getText().toString().trim()
                + "," + name
                + "," + brand
                + "," + model
                + "," + LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getName();

        // Splits only on the full-width comma "，" and rejoins the non-empty pieces with ",". For
        // example, typed "a，b" gives "a，b,N,B,M,S", which splits into "a" and "b,N,B,M,S" and
        // yields the keyword "a,b,N,B,M,S".
        String[] keywordString = keywordStr.split("，");
        String keyword = "";
        for (int i = 0; i < keywordString.length; i++) {
            if (i == 0) {
                if (keywordString[i] != null && !keywordString[i].equals("")) {
                    keyword = keyword + keywordString[i];
                }
            } else {
                if (keywordString[i] != null && !keywordString[i].equals("")) {
                    keyword = keyword + "," + keywordString[i];
                }
            }
        }

        // 缺货提醒
        String stock_alert = activity_import_goods_oos_edt.getText().toString().trim();

        // 退货期限
        String return_period = activity_import_goods_term_edt.getText().toString().trim();

        // 详情
        String details = activity_import_goods_details_edt.getText().toString().trim();

        // return_method is set only by the return-method screen's result, so the user must visit
        // that screen before saving.
        if (return_method == null || return_method.equals("")) {
            ToastUtil.showLongToast(this.context,"请选择退货方式");
            return;
        }

        List<File> img = new ArrayList<>();
        List<File> detailsImg = new ArrayList<>();
        // The add cell is dropped so that only photo files are collected. It is restored below
        // while the list has fewer than five items, keeping the grid usable if validation stops or
        // the upload fails.
        if (imgList.get(imgList.size() - 1).isEmpty()) {
            imgList.remove(imgList.size() - 1);
        }
        for (int i = 0; i < imgList.size(); i++) {
            img.add(imgList.get(i).getImgFile());
        }
        if (imgList.size() < 5) {
            imgList.add(new ImageBean());
            imgAdapter.notifyDataSetChanged();
        }
        // Checked after the add cell is restored, so the grid is back in its normal form when this
        // toast returns.
        if (imgList == null || img.size() == 0) {
            ToastUtil.showLongToast(this.context,"请选择商品图片");
            return;
        }
        // Description photos go through the same drop, collect and restore steps, but an empty
        // list is allowed.
        if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.remove(detailsImgList.size() - 1);
        }
        for (int i = 0; i < detailsImgList.size(); i++) {
            detailsImg.add(detailsImgList.get(i).getImgFile());
        }
        // Tests the collected file count, which equals the list size after the add cell was
        // dropped.
        if (detailsImg.size() < 5) {
            detailsImgList.add(new ImageBean());
            detailsImgAdapter.notifyDataSetChanged();
        }

        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shop_id == null || shop_id.equals("")) {
            shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        // The dialog closes in both callbacks: in onFailure, and in the finally block on success,
        // which also covers JSON errors.
        showProgressDialog("请稍后...");
        ShopGoodsService.add(this, shop_id, user_id, img, name, cost, price, sales, brand, standard, stock,
                deliver, keyword, stock_alert, return_period, return_method, details, detailsImg, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            // The server's msg is shown whatever the status; only status 200
                            // closes the screen.
                            if (jsonObject.optInt("status") == 200) {
                                finish();
                            }
                            ToastUtil.showLongToast(context, jsonObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    // 商品规格
    public String standard;
    // 配送设置
    public String deliver;
    // 退货方式
    public String return_method;

    /**
     * Loads the shop's delivery settings and stores them in deliver as a JSON string,
     * re-serialized from DeliverBean with fastjson. Non-200 replies and failures leave deliver
     * unchanged.
     */
    private void getDeliver() {
        String shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shopId == null || shopId.equals("")) {
            shopId = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();
        }
        String userId = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        ShopSetService.get_deliver(context, shopId, userId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        deliverBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<DeliverBean>(){}.getType());
                        deliver = JSON.toJSON(deliverBean).toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Routes taps on the back arrow, the three sub-screen rows and the confirm button. The request
     * codes used here must match the ones tested in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img://返回
                finish();
                break;
            case R.id.activity_import_goods_spec_rl:// 商品规格
                startActivityForResult(new Intent(this, CommoditySpecificationActivity.class),
                        2385);
                break;
            case R.id.activity_import_goods_distribution_rl://配送设置
                startActivityForResult(new Intent(this, DistributionSettingsActivity.class)
                        .putExtra("form", "ImportGoodsActivity"), 345);
                break;
            case R.id.activity_import_return_distribution_rl://退货方式
                startActivityForResult(new Intent(this, ReturnMethodActivity.class), 873);
                break;
            case R.id.activity_import_goods_ok_btn:// 确定
                add();
                break;
        }
    }
}
