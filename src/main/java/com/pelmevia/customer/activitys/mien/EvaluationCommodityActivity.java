/*
 * Lets the user rate one ordered item. It loads the item's picture and name from the order
 * service, then collects a star score, optional text and up to three photos, and uploads them as a
 * comment. The photo grid is backed by detailsImgList, whose last element is an empty ImageBean
 * that acts as an add slot while fewer than three photos are held. The picker result, the delete
 * event and the submit path each remove and re-append that slot to keep this shape. After a
 * successful upload it posts EventBus events so order screens can refresh or drop the row at pos,
 * then closes.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.common.entity.v3.order.OrderDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;
import com.pelmevia.customer.views.StarView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 评价商品
 */

public class EvaluationCommodityActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private ImageView item_goods_list_iv;
    private TextView business_name_name;
    private StarView evaluation_starview;
    private EditText evaluation_edit;
    private InnerGridView activity_evaluation_commodity_img_gv;
    private Button activity_submit_btn;
    private OrderDetailsBean orderDetails;

    // 商品ID
    private String order_goods_id;
    // 评论内容
    private String content;
    // 星级
    private String score = "0";
    /**
     * Rebuilt from detailsImgList on each submit, with the add slot left out, and handed to the
     * upload call.
     */
    private List<File> img = new ArrayList<>();

    /**
     * Row index from the launching intent, or -1 when the extra is absent; it is posted with the
     * orderRemove event after a successful upload.
     */
    private int pos;

    private ImageAdapter detailsImgAdapter;
    /**
     * Grid data: the chosen photos followed by an empty ImageBean as the add slot while fewer than
     * three photos exist, e.g. [photo, photo, slot] or [photo, photo, photo].
     */
    private List<ImageBean> detailsImgList = new ArrayList<>();

    private ImagePicker imagePicker;

    /**
     * Receives the message sent at the end of updateIcon; handling it only closes the progress
     * dialog opened in onActivityResult.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_commodity);
        initView();
        initListener();
    }

    private void initView() {
        order_goods_id = getIntent().getStringExtra("order_goods_id");
        pos = getIntent().getIntExtra("pos", -1);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("评价");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        item_goods_list_iv = (ImageView) findViewById(R.id.item_goods_list_iv);
        business_name_name = (TextView) findViewById(R.id.business_name_name);
        activity_submit_btn = (Button) findViewById(R.id.activity_submit_btn);
        evaluation_starview = (StarView) findViewById(R.id.evaluation_starview);
        evaluation_edit = (EditText) findViewById(R.id.evaluation_edit);
        activity_evaluation_commodity_img_gv = (InnerGridView) findViewById(R.id.activity_evaluation_commodity_img_gv);

        // Starts the grid with just the add slot, so the first tap on it opens the picker.
        detailsImgList.add(new ImageBean());
        detailsImgAdapter = new ImageAdapter(this, detailsImgList, 5);
        activity_evaluation_commodity_img_gv.setAdapter(detailsImgAdapter);
        // Fetches item details with an empty return id; initData runs only after a status-200
        // reply, because it reads orderDetails.
        operation("");
        initImagePicker();
    }


    /**
     * Needs orderDetails to be set, which is why only the details response calls it.
     */
    private void initData() {
        PicUtil.displayImage(orderDetails.getImg(), item_goods_list_iv);
        business_name_name.setText(orderDetails.getName());
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_submit_btn.setOnClickListener(this);

        evaluation_starview.setmStarItemClickListener(new StarView.OnStarItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // StarView positions are zero-based, so tapping the third star stores "3".
                score = (position + 1) + "";
            }
        });

        activity_evaluation_commodity_img_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the trailing add slot reacts; taps on existing photos do nothing
                // here.
                if (position == detailsImgList.size() - 1 && detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                    // The limit is three minus the photos already held: with one photo the list is
                    // [photo, slot], size 2, so up to 2 more may be picked.
                    imagePicker.setSelectLimit(3 - (detailsImgList.size() - 1));
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Sets up the shared ImagePicker instance for multi-select without cropping, with a camera
     * entry and a default limit of three that the grid click later narrows.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns RESULT_CODE_ITEMS; request code 1 matches the call in the grid click
        // listener.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The dialog is closed by the handler after updateIcon finishes, or directly
                // inside updateIcon on an empty path.
                showProgressDialog("加载中，请稍后");
                updateIcon(images);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Compresses each picked image and appends it to the grid, keeping the add slot last. Picking
     * two into an empty grid gives [slot] → [p1, slot] → [p1, p2, slot]; a third photo removes the
     * slot for good, because the size reaches 3.
     */
    private void updateIcon(ArrayList<ImageItem> images) {
        for (int i = 0; i < images.size(); i++) {
            String imagePath = images.get(i).path;
            File icon;
            // An empty path aborts the rest of the batch, and photos already appended stay in the
            // grid.
            if ("".equals(imagePath)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            }
            try {
                icon = PicUtil.zipImage(imagePath);
            } catch (NullPointerException e) {
                icon = PicUtil.zipImage("file://" + imagePath);
            }

            ImageBean imageBean = new ImageBean();
            imageBean.setImgFile(icon);
            imageBean.setImgPath(imagePath);

            // Drops the add slot first, so the new photo takes its place at the end.
            if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                detailsImgList.remove(detailsImgList.size() - 1);
            }

            detailsImgList.add(imageBean);

            if (detailsImgList.size() < 3) {
                detailsImgList.add(new ImageBean());
            }
            detailsImgAdapter.notifyDataSetChanged();
        }
        handler.sendEmptyMessage(0);
    }


    /**
     * 图片删除通知
     */
    @Subscriber(tag = "EvaluationCommodityActivityImageUpData")
    public void EvaluationCommodityActivityImageUpData(int pos) {
        // Removes the photo at pos, then re-appends an add slot unless one is already last:
        // removing index 1 from [p1, p2, p3] gives [p1, p3, slot].
        detailsImgList.remove(pos);
        if (!detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();
    }

    /**
     * 获取商品详情
     */
    private void operation(String returnId) {
        // The "details" action returns the item; a failed request leaves the header image and name
        // unset.
        MyService.operation(context, order_goods_id, "details", returnId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        Gson gson = new Gson();
                        orderDetails = gson.fromJson(jsonObject.optString("result"), new TypeToken<OrderDetailsBean>() {
                        }.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_submit_btn:
                comment();
                break;
            default:
                break;
        }
    }



    private void comment() {
        // The trimmed text may be empty, since only the star score is required.
        content = evaluation_edit.getText().toString().trim();

        if (score.equals("0")) {
            ToastUtil.showShortToast(context, "请评价星级");
            return;
        }

        // Strips the add slot so only real photo files are collected for the upload.
        if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.remove(detailsImgList.size() - 1);
        }

        img.clear();
        for (int i = 0; i < detailsImgList.size(); i++) {
            img.add(detailsImgList.get(i).getImgFile());
        }

        // Restores the add slot at once, so the grid looks unchanged while the upload runs or if
        // it fails.
        if (detailsImgList.size() < 3) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();

        showProgressDialog("请稍后");

        MyService.comment(context, order_goods_id, score, content, img, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        // On status 200 it asks other screens to refresh, drops the evaluated row
                        // at pos from the pending list, and closes the order details screen before
                        // finishing.
                        EventBus.getDefault().post(5, "OrderFragmentUpdata");
                        EventBus.getDefault().post(pos, "orderRemove");
                        EventBus.getDefault().post("OrderDetailsActivityFinish", "OrderDetailsActivityFinish");
                        finish();
                    }
                    // The server's msg is shown whether or not the status was 200.
                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the dialog even when the reply is not valid JSON.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
            }
        });
    }

}
