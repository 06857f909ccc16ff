/*
 * Collects the return details for an order item after a refund application succeeded: how the
 * goods go back, an optional courier number and up to three photos. onCreate reads the goods ids
 * from the launching intent, binds the views, requests the return methods for the goods and
 * configures the image picker. The method response builds the bottom popup used to choose a
 * method. Picked photos are compressed into files held in detailsImgList, which the grid shows
 * with a trailing empty add slot while fewer than three photos exist. Submitting sends everything
 * through MyService, then on success tells the after-sales page through EventBus and closes.
 */
package com.pelmevia.customer.activitys.mien;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.entitys.ReturnReasonBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;
import com.pelmevia.customer.views.InnerListView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 申请退款成功
 */

public class ApplyRefundSuccessActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 布局控件
     */
    private LinearLayout apply_refund_success_activity;

    private TextView title_center_text;
    private ImageView title_back_img;

    private TextView return_goods_way_tv;
    private RelativeLayout return_goods_way_rel;
    private EditText return_goods_no_edit;
    private Button activity_submit_btn;

    /**
     * popup
     */
    private ReturnGoodsWayPopupWindows returnGoodsWayPopupWindows;

    /**
     * 选择图片
     */
    private ImagePicker imagePicker;
    /**
     * Backs the photo grid: photo items first, then at most one empty ImageBean at the end acting
     * as the add button. It starts as a single empty item, and the code drops the empty slot once
     * three photos are held.
     */
    private List<ImageBean> detailsImgList = new ArrayList<>();
    private ImageAdapter detailsImgAdapter;

    private InnerGridView return_goods_photo_gv;

    /**
     * 上个页面传递的值
     */
    private String order_goods_id;
    private String goods_id;

    /**
     * 参数
     */
    private String return_method;
    private String return_no;

    /**
     * 图片文件
     */
    private List<File> return_img = new ArrayList<>();

    /**
     * 退货方式
     */

    private List<String> reasons;
    private String reason;
    /**
     * Filled only inside the popup constructor from reasons, so it stays empty when the method
     * request failed or returned no list; onClick relies on that.
     */
    private List<ReturnReasonBean> returnReasonList = new ArrayList<>();

    /**
     * Only dismisses the progress dialog; updateIcon sends message 0 here after processing all
     * picked photos, so the dismissal runs on a later pass of the main message loop.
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

        setContentView(R.layout.activity_apply_refund_success);

        initView();
        initListener();
    }


    /**
     * 获取控件
     */
    private void initView() {

        // goods_id is sent with the return method request and order_goods_id with the submission;
        // both are null if the caller did not put them in the Intent.
        order_goods_id = getIntent().getStringExtra("order_goods_id");
        goods_id = getIntent().getStringExtra("goods_id");

        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_center_text.setText("申请成功");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        apply_refund_success_activity = findViewById(R.id.apply_refund_success_activity);


        return_goods_way_tv = findViewById(R.id.return_goods_way_tv);
        return_goods_way_rel = findViewById(R.id.return_goods_way_rel);
        return_goods_no_edit = findViewById(R.id.return_goods_no_edit);
        activity_submit_btn = findViewById(R.id.activity_submit_btn);

        return_goods_photo_gv = findViewById(R.id.return_goods_photo_gv);

        // Seeds the grid with one empty item so the add slot shows before any photo is chosen.
        detailsImgList.add(new ImageBean());
        detailsImgAdapter = new ImageAdapter(ApplyRefundSuccessActivity.this, detailsImgList, 7);
        return_goods_photo_gv.setAdapter(detailsImgAdapter);

        // The popup is not built here but in this request's callback, because its rows depend on
        // the fetched methods.
        getReturnMethod();

        initImagePicker();

    }

    /**
     * popup
     */
    private void initData() {

        // The constructor copies reasons into returnReasonList, so this must run after reasons has
        // been assigned in getReturnMethod's callback.
        returnGoodsWayPopupWindows = new ReturnGoodsWayPopupWindows(this);
        //添加pop窗口关闭事件
        returnGoodsWayPopupWindows.setOnDismissListener(new PoponDismissListener());
    }

    /**
     * 监听事件
     */
    private void initListener() {

        title_back_img.setOnClickListener(this);
        return_goods_way_rel.setOnClickListener(this);
        activity_submit_btn.setOnClickListener(this);

        return_goods_photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a tap on the last cell can open the picker, and only when it is the empty
                // add slot; tapping a photo does nothing here. With two photos the list is [photo,
                // photo, empty], size 3, so the limit becomes 3 - 2 = 1.
                if (position == detailsImgList.size() - 1) {
                    //当位置等于图片集合数减一的时候点击加号选择图片
                    if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                        //得到剩余可选的图片数量，来控制最大可选数量
                        imagePicker.setSelectLimit(3 - (detailsImgList.size() - 1));

                        Intent intent = new Intent(context, ImageGridActivity.class);
                        // Request code 1 is what onActivityResult checks before accepting the
                        // picked items.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });
    }

    /**
     * 选择图片初始化
     */
    private void initImagePicker() {
        // The picker is taken from getInstance, so the select limit set before each launch in the
        // grid listener replaces this default of 3.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //是否裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(true);                       //设置选中一张 或者多张
        imagePicker.setSelectLimit(3);              //选中数量限制

    }

    /**
     * 选择图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as when the picker is closed without choosing, is ignored
        // without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                showProgressDialog("加载中，请稍后");
                // The progress dialog shown here is dismissed through handler, or directly by
                // updateIcon when a path is empty.
                updateIcon(images);
            } else {
                Toast.makeText(ApplyRefundSuccessActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 返回照片的路径
     *
     * @param images
     */
    private void updateIcon(ArrayList<ImageItem> images) {

        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).path;

            if ("".equals(path)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            }

            File imgFile;
            try {
                imgFile = PicUtil.zipImage(path);
            } catch (NullPointerException e) {
                imgFile = PicUtil.zipImage("file://" + path);
            }

            ImageBean imageBean = new ImageBean();
            imageBean.setImgFile(imgFile);
            imageBean.setImgPath(path);

            //移除空项
            if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                detailsImgList.remove(detailsImgList.size() - 1);
            }
            detailsImgList.add(imageBean);
            //当图片数达到最多时不添加空项
            if (detailsImgList.size() < 3) {
                detailsImgList.add(new ImageBean());
            }

            detailsImgAdapter.notifyDataSetChanged();
        }

        handler.sendEmptyMessage(0);

    }


    /**
     * 点X移除一项，刷新适配器
     *
     * @param position
     */
    @Subscriber(tag = "ApplyRefundSuccessActivityImageUpData")
    public void ApplyRefundSuccessActivityImageUpData(int position) {

        // Receives a grid position on the ApplyRefundSuccessActivityImageUpData EventBus tag and
        // removes that item. If the list then ends in a photo, as after removing from [p1, p2,
        // p3], an empty add slot is appended; from [p1, p2, empty] nothing is added.
        detailsImgList.remove(position);
        if (!detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.add(new ImageBean());
        }

        detailsImgAdapter.notifyDataSetChanged();

    }


    /**
     * 按钮处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.return_goods_way_rel:
                //选择退货方式
                if (returnReasonList.size() > 0) {

                    backgroundAlpha(0.5f);
                    //显示位置
                    returnGoodsWayPopupWindows.showAtLocation(apply_refund_success_activity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    ToastUtil.showShortToast(this, "暂无退货方式");
                }
                break;
            case R.id.activity_submit_btn:
                //提交
                return_write();
                break;
        }
    }

    /**
     * 退货方式列表
     */
    private void getReturnMethod() {

        // Both the 200 branch and the other-status branch build the popup, but only 200 fills
        // reasons, so otherwise the popup has no rows. A JSON parse error or a failed request
        // leaves the popup null.
        MyService.get_return_method(this, goods_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        reasons = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<String>>() {
                        }.getType());

                        initData();
                    } else {

                        //弹窗初始化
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

    /**
     * 提交申请
     */
    private void return_write() {

        // The method text is whatever the popup's OK button last copied into return_goods_way_tv;
        // an empty text blocks submission.
        return_method = return_goods_way_tv.getText().toString().trim();
        if (return_method == null || return_method.equals("")) {
            ToastUtil.showShortToast(context, "请选择退货方式");
            return;
        }

        return_no = return_goods_no_edit.getText().toString().trim();
        // A tracking number is required only when the method is exactly 快递到卖家; for other methods
        // an empty return_no is still sent.
        if (return_method.equals("快递到卖家")) {
            if (return_no == null || return_no.equals("")) {
                ToastUtil.showShortToast(context, "请输入快递单号");
                return;
            }
        }


        //移除末尾的空项，空项只能出现在末尾
        if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.remove(detailsImgList.size() - 1);
        }

        //遍历所有图片
        return_img.clear();
        for (int i = 0; i < detailsImgList.size(); i++) {
            return_img.add(detailsImgList.get(i).getImgFile());
        }

        //当图片数达到最多时不添加空项
        if (detailsImgList.size() < 3) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();

        // onFailure only shows a toast and leaves the form filled, so the user can submit again.
        MyService.return_write(context, order_goods_id, return_method, return_no, return_img, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);

                    // On status 200 the after-sales page is told to refresh and this screen
                    // finishes; the server's msg is shown as a toast for any status.
                    if (jsonObject.optInt("status") == 200) {

                        //刷新售后页
                        EventBus.getDefault().post("ReturnGoodsAndCustomerServiceActivity", "ReturnGoodsAndCustomerServiceActivity");

                        finish();
                    }

                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, "提交失败，请重试");
            }
        });
    }


    /**
     * Bottom sheet listing the fetched return methods as single-choice rows; the first row starts
     * checked, tapping a row moves the check, and OK copies the checked method into
     * return_goods_way_tv.
     */
    class ReturnGoodsWayPopupWindows extends PopupWindow {

        private View mView;
        private InnerListView popupwindow_return_policy_reason_lv;
        private Button popupwindow_return_policy_ok_btn;
        private CommonAdapter commonAdapter;

        //当前选中项
        private int index = 0;
        //上次选中项
        private int oldIndex = 0;

        public ReturnGoodsWayPopupWindows(final Activity context) {
            super(context);
            mView = LayoutInflater.from(context).inflate(R.layout.popupwindow_return_goods_way, null);
            mView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            popupwindow_return_policy_reason_lv = mView.findViewById(R.id.popupwindow_return_policy_reason_lv);
            popupwindow_return_policy_ok_btn = mView.findViewById(R.id.popupwindow_return_policy_ok_btn);

            // Each method string becomes a ReturnReasonBean; when reasons is null the list stays
            // empty and the popup has no rows.
            if (reasons != null) {
                for (int i = 0; i < reasons.size(); i++) {
                    ReturnReasonBean returnReasonBean = new ReturnReasonBean();
                    returnReasonBean.setReason(reasons.get(i));
                    returnReasonList.add(returnReasonBean);
                }

                //设置一个默认项
                if (!returnReasonList.isEmpty()) {
                    returnReasonList.get(0).setCheck(true);
                }
            }

            commonAdapter = new CommonAdapter(context, returnReasonList, R.layout.item_return_reason) {
                @Override
                public void convert(ViewHolder helper, int position, Object item) {
                    helper.setText(R.id.item_return_reason_tv, returnReasonList.get(position).getReason());

                    CheckBox checkBox = (CheckBox) helper.getView(R.id.item_return_reason_check);

                    if (returnReasonList.get(position).isCheck()) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
            };
            popupwindow_return_policy_reason_lv.setAdapter(commonAdapter);

            popupwindow_return_policy_reason_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // oldIndex must point at the currently checked row so only one stays checked;
                    // it starts at 0 because row 0 is checked by default.
                    returnReasonList.get(oldIndex).setCheck(false);
                    returnReasonList.get(position).setCheck(true);

                    oldIndex = position;

                    commonAdapter.notifyDataSetChanged();

                }
            });

            popupwindow_return_policy_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //赋值操作
                    for (int i = 0; i < returnReasonList.size(); i++) {
                        // The item click handler keeps a single row checked, so this loop finds
                        // the current selection.
                        if (returnReasonList.get(i).isCheck() == true) {
                            reason = returnReasonList.get(i).getReason();
                        }
                    }
                    return_goods_way_tv.setText(reason);

                    dismiss();
                }
            });

            // Height is 45 percent of the screen height with integer division: h = 1920 gives 1920
            // / 100 = 19, times 45 = 855 pixels.
            int h = context.getWindowManager().getDefaultDisplay().getHeight();

            // 设置弹出窗体的View
            this.setContentView(mView);
            // 设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体的高
            this.setHeight(h / 100 * 45);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // 设置弹出窗体动画效果
            this.setAnimationStyle(R.style.Animation);
            // 实例化一个ColorDrawable颜色为半透明  
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            this.setBackgroundDrawable(dw);
        }
    }


    /**
     * 添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Runs whenever the popup closes, so the dimming applied before showing does not persist.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     *            屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha (float bgAlpha){
        // Alpha 1 clears FLAG_DIM_BEHIND and any other value sets it; the attributes are then
        // written back so the new alpha takes effect. Callers pass 0.5 on show and 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {

            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        }
        getWindow().setAttributes(lp);
    }

}
