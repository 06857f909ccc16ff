/*
 * Collects a new shop application and submits it. The form holds a name, a type picked from a list
 * the server returns, an address from ChoseAddressActivity, and four photos chosen with
 * ImagePicker. All four photo slots launch the picker with request code 1, so `img_type` records
 * which slot the next result fills. `start` checks the fields in a fixed order, stops at the first
 * missing one, then uploads everything through `ShopService.start`. On status 200 it opens
 * TypeActivity, posts an EventBus event and closes.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.TypeActivity;
import com.pelmevia.customer.activitys.mien.my_store.store_set.ChoseAddressActivity;
import com.pelmevia.customer.business.ShopService;
import com.pelmevia.customer.entitys.ShopTypeBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.OptionsPickerView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class OpenStoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text, activity_open_store_address_tv;
    private TextView activity_open_store_type_tv;
    private ImageView title_back_img, activity_open_store_idcard1_iv, activity_open_store_idcard2_iv, activity_open_store_yingye_iv,
            activity_open_store_scsfz_iv;
    private EditText activity_open_store_name_edt;
    private RelativeLayout activity_open_store_type_rl, activity_open_store_address_rl;
    private Button activity_open_store_ok_btn;
    private ImagePicker imagePicker;

    /**
     * Photo slot codes stored in `img_type`; `updateIcon` switches on them to pick the field and
     * the image view.
     */
    private final int ID_CARD1 = 1;
    private final int ID_CARD2 = 2;
    private final int YINGYE = 3;
    private final int SHOUCHI = 4;
    /**
     * Set only from the address screen's result; latitude and longitude are kept as strings for
     * upload.
     */
    private String address, city, district, latitude, longitude;
    private int img_type;
    /**
     * Compressed files from `PicUtil.zipImage`, null until that slot's photo is chosen; `start`
     * requires all four.
     */
    private File id_card_1, id_card_2, shouchi, yingye;
    /**
     * Picker labels in the same order as `shopTypeList`, so one index selects both a label and its
     * id.
     */
    private ArrayList<String> optionsForType1Temps = new ArrayList<>();
    private OptionsPickerView pvOptionsForType;
    private String shop_type_id;
    /**
     * Stays 0 until the user picks a type in the picker, which sets it to 1.
     */
    private int typeChose = 0;

    /**
     * Null until `getShopType` succeeds.
     */
    private List<ShopTypeBean> shopTypeList;

    public OpenStoreActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_store);
        // Views must exist before `initListener` attaches click handlers to them.
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("我要开店");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_open_store_name_edt = (EditText) findViewById(R.id.activity_open_store_name_edt);
        activity_open_store_type_rl = (RelativeLayout) findViewById(R.id.activity_open_store_type_rl);
        activity_open_store_type_tv = (TextView) findViewById(R.id.activity_open_store_type_tv);
        activity_open_store_address_rl = (RelativeLayout) findViewById(R.id.activity_open_store_address_rl);
        activity_open_store_address_tv = (TextView) findViewById(R.id.activity_open_store_address_tv);
        activity_open_store_idcard1_iv = (ImageView) findViewById(R.id.activity_open_store_idcard1_iv);
        activity_open_store_idcard2_iv = (ImageView) findViewById(R.id.activity_open_store_idcard2_iv);
        activity_open_store_yingye_iv = (ImageView) findViewById(R.id.activity_open_store_yingye_iv);
        activity_open_store_scsfz_iv = (ImageView) findViewById(R.id.activity_open_store_scsfz_iv);
        activity_open_store_ok_btn = (Button) findViewById(R.id.activity_open_store_ok_btn);
        initImagePicker();
        // The type request starts as soon as views exist; the picker is built only when it
        // answers.
        getShopType();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_open_store_idcard1_iv.setOnClickListener(this);
        activity_open_store_idcard2_iv.setOnClickListener(this);
        activity_open_store_yingye_iv.setOnClickListener(this);
        activity_open_store_scsfz_iv.setOnClickListener(this);
        activity_open_store_type_rl.setOnClickListener(this);
        activity_open_store_address_rl.setOnClickListener(this);
        activity_open_store_ok_btn.setOnClickListener(this);
    }

    /**
     * 初始化商家类型
     */
    private void initTypes() {
        //遍历商家类型
        for (int i = 0; i < shopTypeList.size(); i++) {
            // Appends each type name in server order, keeping index parity with `shopTypeList`.
            optionsForType1Temps.add(shopTypeList.get(i).getName());
        }
        // The picker is created only here, after the types arrive, which is why the click handler
        // checks it for null.
        pvOptionsForType = new OptionsPickerView(this);
        pvOptionsForType.setPicker(optionsForType1Temps);
        pvOptionsForType.setTitle("店铺类型");
        pvOptionsForType.setCyclic(false);
        pvOptionsForType.setSelectOptions(0);
        pvOptionsForType.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // `options1` indexes both lists, setting the shown name and the id sent on submit.
                activity_open_store_type_tv.setText(optionsForType1Temps.get(options1));
                shop_type_id = shopTypeList.get(options1).getShop_type_id();
                typeChose = 1;
            }
        });
    }

    private void initImagePicker() {
        // `ImagePicker` is obtained through `getInstance`, and the settings below are applied to
        // that object; multi mode off means one image per pick.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by all four photo slots; `img_type`, set before launch, decides
        // the target.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The dialog is closed by the handler message at the end of `updateIcon`, or
                // directly on its empty-path return.
                showProgressDialog("加载中，请稍后");
                updateIcon(images);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

        // Request 291 is the address screen launched from `onClick`; 345 is the result code it is
        // expected to return.
        if (resultCode == 345 && requestCode == 291) {
            address = data.getStringExtra("address");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            // A missing coordinate defaults to 0 and becomes the string "0.0" through
            // concatenation.
            latitude = data.getDoubleExtra("latitude", 0) + "";
            longitude = data.getDoubleExtra("longitude", 0) + "";
            activity_open_store_address_tv.setText(address);
        }

    }

    /**
     * For each picked item, compresses the file, stores it in the field chosen by `img_type`, and
     * shows it in that slot's image view.
     */
    private void updateIcon(ArrayList<ImageItem> img) {
        for (int i = 0; i < img.size(); i++) {
            String ImagePath = img.get(i).path;
            // An empty path aborts the whole call, closing the dialog itself since the handler
            // message is then never sent.
            if ("".equals(ImagePath)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            }
            File image = null;
            try {
                image = PicUtil.zipImage(ImagePath);
            } catch (NullPointerException e) {
                image = PicUtil.zipImage("file://" + ImagePath);
            }

            if (ImagePath.startsWith("file://")) {
                switch (img_type) {
                    case ID_CARD1:
                        id_card_1 = image;
                        ImageLoader.getInstance().displayImage(ImagePath, activity_open_store_idcard1_iv);
                        break;
                    case ID_CARD2:
                        id_card_2 = image;
                        ImageLoader.getInstance().displayImage(ImagePath, activity_open_store_idcard2_iv);
                        break;
                    case YINGYE:
                        yingye = image;
                        ImageLoader.getInstance().displayImage(ImagePath, activity_open_store_yingye_iv);
                        break;
                    case SHOUCHI:
                        shouchi = image;
                        ImageLoader.getInstance().displayImage(ImagePath, activity_open_store_scsfz_iv);
                        break;
                }
            } else {
                switch (img_type) {
                    case ID_CARD1:
                        id_card_1 = image;
                        ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_idcard1_iv);
                        break;
                    case ID_CARD2:
                        id_card_2 = image;
                        ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_idcard2_iv);
                        break;
                    case YINGYE:
                        yingye = image;
                        ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_yingye_iv);
                        break;
                    case SHOUCHI:
                        shouchi = image;
                        ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_scsfz_iv);
                        break;
                }
            }

            if (!ImagePath.startsWith("file://"))
            switch (img_type) {
                case ID_CARD1:
                    id_card_1 = image;
                    ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_idcard1_iv);
                    break;
                case ID_CARD2:
                    id_card_2 = image;
                    ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_idcard2_iv);
                    break;
                case YINGYE:
                    yingye = image;
                    ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_yingye_iv);
                    break;
                case SHOUCHI:
                    shouchi = image;
                    ImageLoader.getInstance().displayImage("file://" + ImagePath, activity_open_store_scsfz_iv);
                    break;
            }
        }
        // Dismisses the progress dialog through the handler once all items are handled.
        handler.sendEmptyMessage(0);
    }

    /**
     * Created at field initialization on the main thread, so its messages run on that thread's
     * looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
        }
    };

    /**
     * 获取所有商家类型
     */
    private void getShopType() {
        // Closed again in the failure callback or in the success callback's finally block.
        showProgressDialog("请稍等");
        ShopService.get_shop_type(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, "网络连接失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    if (status == 200) {
                        // Parsed as a list of types, unlike single-object results elsewhere.
                        shopTypeList = new Gson().fromJson(jsonObject.optString("result")
                                , new TypeToken<List<ShopTypeBean>>() {
                                }.getType());
                        //成功初始化商家类型
                        initTypes();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether parsing succeeded or not, so the dialog never stays open after
                    // a reply.
                    dismissProgressDialog();
                }
            }
        });
    }

    private void start() {
        String custom_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        String shopName = activity_open_store_name_edt.getText().toString().trim();
        // Trimming first means a whitespace-only name is rejected as empty.
        if (shopName == null || shopName.equals("")) {
            ToastUtil.showShortToast(this, "请填写商家名称");
            return;
        }

        // The flag is checked rather than `shop_type_id`, so only an explicit picker choice
        // passes.
        if (typeChose != 1) {
            ToastUtil.showShortToast(this, "请选择商家类型");
            return;
        }
        if (address == null || address.equals("")) {
            ToastUtil.showShortToast(this, "请选择商家地址");
            return;
        }

        // Photos are checked front ID, back ID, business licence, then hand-held ID; only the
        // first missing one is reported.
        if (id_card_1 == null) {
            ToastUtil.showShortToast(this, "请选择身份证正面照");
            return;
        }
        if (id_card_2 == null) {
            ToastUtil.showShortToast(this, "请选择身份证反面照");
            return;
        }
        if (yingye == null) {
            ToastUtil.showShortToast(this, "请选择营业执照");
            return;
        }
        if (shouchi == null) {
            ToastUtil.showShortToast(this, "请选择手持身份证照");
            return;
        }

        // Coordinates go as strings in longitude-then-latitude order, followed by district and the
        // four files.
        ShopService.start(this, custom_id, shopName, shop_type_id, address, longitude,
                latitude, district, id_card_1, id_card_2, shouchi, yingye,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.optInt("status");
                            // Only on 200 does it navigate, post the refresh event and finish;
                            // other statuses keep the form open.
                            if (status == 200) {
                                startActivity(new Intent(context, TypeActivity.class)
                                        .putExtra("type", "1")
                                        .putExtra("from", "shop"));

                                EventBus.getDefault().post("MineFragmentUserUpData", "MineFragmentUserUpData");
                                finish();
                            }
                            // The server message is shown on success and on error statuses alike.
                            ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparseable reply is logged and reported with a retry prompt.
                            ToastUtil.showShortToast(context, "提交失败，请重试");
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        ToastUtil.showShortToast(context, "网络连接失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_open_store_type_rl:
                // 商家类型未加载成功时选择器尚未创建
                if (pvOptionsForType != null) {
                    pvOptionsForType.show();
                }
                break;
            case R.id.activity_open_store_address_rl:
                // Request code 291 matches the branch that reads the address extras in
                // `onActivityResult`.
                startActivityForResult(new Intent(OpenStoreActivity.this, ChoseAddressActivity.class), 291);
                break;
            case R.id.activity_open_store_idcard1_iv:
                // The slot is set before launch so that the later result fills this photo.
                img_type = ID_CARD1;
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
            case R.id.activity_open_store_idcard2_iv:
                img_type = ID_CARD2;
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
            case R.id.activity_open_store_yingye_iv:
                img_type = YINGYE;
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
            case R.id.activity_open_store_scsfz_iv:
                img_type = SHOUCHI;
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
            case R.id.activity_open_store_ok_btn:
                start();
                break;
        }
    }
}
