/*
 * Lets a shop user publish an activity by collecting a name, an address, a start and end date, one
 * poster image, up to three detail images and an introduction, then sending them all through
 * ShopActivityService.add. onCreate builds the views and both date wheels, wires the click
 * handlers and fetches platform contact info for the note text. Clicks start the image picker or
 * the address screen for a result, and onActivityResult sends picked images to updateIcon
 * according to imgType. detailsImgList is shared by the grid, updateIcon, the delete subscriber
 * and add(), and it keeps a trailing empty ImageBean as the "add" cell. The start date must be
 * chosen before the end wheel opens, because the end wheel's bounds come from startDate.
 */
package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelmevia.customer.activitys.mien.my_store.store_set.ChoseAddressActivity;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.business.ShopActivityService;
import com.pelmevia.customer.business.SystemService;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.entitys.SystemBasicBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.TimeUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;
import com.pelmevia.customer.views.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 发布活动
 */
public class ActivityReleaseActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private EditText activity_release_name_edt;
    private RelativeLayout activity_release_address_rl;
    private TextView activity_release_address_tv;
    private RelativeLayout activity_release_start_time_rl;
    private TextView activity_release_start_time_tv;
    private RelativeLayout activity_release_end_time_rl;
    private TextView activity_release_end_time_tv;
    private ImageView activity_release_img_iv;
    private InnerGridView activity_release_details_img_gv;
    private EditText activity_release_details_edt;
    private Button activity_release_ok_btn;
    private ImagePicker imagePicker;
    private ImagePicker imagePickerDetails;
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;

    private TextView activity_release_note_tv;

    /**
     * IMG is also the request code for both image picks, so onActivityResult cannot tell poster
     * from detail picks by request code; imgType carries that choice instead.
     */
    private final int IMG = 1, DETAILS = 2;
    private int imgType;//添加图片是海报图还是详情图

    /**
     * Compressed poster file set in updateIcon; add() refuses to submit while it is null.
     */
    private File picture;

    /**
     * Holds the picked detail images followed by one empty ImageBean while fewer than three are
     * picked. With three real images the placeholder is dropped, so the list never exceeds three
     * entries.
     */
    private List<ImageBean> detailsImgList = new ArrayList<ImageBean>();
    private ImageAdapter detailsImgAdapter;

    /**
     * Both dates are yyyy-MM-dd strings from getTime; business_end is reset to null whenever a new
     * start is picked, so an old end date cannot outlive a changed start.
     */
    private String business_start;//开始日期
    private String business_end;//结束日期

    /**
     * Null until the start wheel confirms a date; the end wheel's item listener reads it, which is
     * why onClick only opens the end wheel once startChose is 1.
     */
    private Date startDate;//开始时间
    private int startChose = 0;
    private int endChose = 0;

    /**
     * Filled only from the address screen's result; latitude and longitude are kept as strings
     * because that is the form ShopActivityService.add receives them in.
     */
    private String address;
    private String latitude;
    private String longitude;

    private String name;//活动名称
    private String intro;//活动介绍

    private SystemBasicBean systemBasicBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener because the listeners are attached to views looked
        // up there; initView also builds both time pickers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        initView();
        initListener();
        base();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("发布活动");//设置Title
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_release_name_edt = (EditText) findViewById(R.id.activity_release_name_edt);
        activity_release_address_rl = (RelativeLayout) findViewById(R.id.activity_release_address_rl);
        activity_release_address_tv = (TextView) findViewById(R.id.activity_release_address_tv);
        activity_release_start_time_rl = (RelativeLayout) findViewById(R.id.activity_release_start_time_rl);
        activity_release_start_time_tv = (TextView) findViewById(R.id.activity_release_start_time_tv);
        activity_release_end_time_rl = (RelativeLayout) findViewById(R.id.activity_release_end_time_rl);
        activity_release_end_time_tv = (TextView) findViewById(R.id.activity_release_end_time_tv);
        activity_release_img_iv = (ImageView) findViewById(R.id.activity_release_img_iv);
        activity_release_details_img_gv = (InnerGridView) findViewById(R.id.activity_release_details_img_gv);
        activity_release_details_edt = (EditText) findViewById(R.id.activity_release_details_edt);
        activity_release_ok_btn = (Button) findViewById(R.id.activity_release_ok_btn);
        activity_release_note_tv = (TextView) findViewById(R.id.activity_release_note_tv);
        // Seeds the placeholder so the grid first shows just the add cell.
        detailsImgList.add(new ImageBean());
        detailsImgAdapter = new ImageAdapter(ActivityReleaseActivity.this, detailsImgList, 4);
        activity_release_details_img_gv.setAdapter(detailsImgAdapter);

        initStartTimes();//选择日期滚轮初始时间
        initEndTimes();
    }

    private void initListener() {
        title_back_img.setOnClickListener(ActivityReleaseActivity.this);
        activity_release_start_time_rl.setOnClickListener(ActivityReleaseActivity.this);
        activity_release_end_time_rl.setOnClickListener(ActivityReleaseActivity.this);
        activity_release_img_iv.setOnClickListener(ActivityReleaseActivity.this);
        activity_release_address_rl.setOnClickListener(ActivityReleaseActivity.this);
        activity_release_ok_btn.setOnClickListener(ActivityReleaseActivity.this);

        activity_release_details_img_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imgType = DETAILS;
                // Only a tap on the trailing empty cell opens the picker; taps on already picked
                // images do nothing here.
                if (position == (detailsImgList.size() - 1) && detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {//点击添加照片
                    initImagePickerDetails();
                    // Limits the pick to the free slots: real images are size minus one
                    // placeholder, so with one picked image (size 2) the limit is 3 - 1 = 2. This
                    // overrides the limit of 3 set in initImagePickerDetails.
                    imagePickerDetails.setSelectLimit(3 - (detailsImgList.size() - 1));
                    Intent detailsImgIntent = new Intent(ActivityReleaseActivity.this.context, ImageGridActivity.class);
                    // imgType was set to DETAILS above, so updateIcon adds these results to the
                    // grid rather than to the poster.
                    startActivityForResult(detailsImgIntent, IMG);
                }
            }
        });
    }

    /**
     * 初始化开始时间选择器
     */

    private void initStartTimes() {
        // Day-only wheel for the start date, opened at today.
        pvStartTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvStartTime.setTime(new Date());
        pvStartTime.setTitle("开始时间");
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);
        //滚动选择时限制在今天到三个月后之间
        pvStartTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {
                // The three dates are compared by parsing TimeUtil's output as longs, so a value
                // that is not purely numeric would throw NumberFormatException here.
                String today = TimeUtil.getTime();//以下三个日期比较
                String setTime = TimeUtil.getTime(getTime(date), "yyyy-MM-dd");

                Date sourDate = new Date();
                Date momentDate = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sourDate);
                calendar.add(Calendar.MONTH, 3);
                momentDate = calendar.getTime();//根据今天的日期确定最大三个月后
                String maxTime = TimeUtil.getTime(getTime(momentDate), "yyyy-MM-dd");

                // Clamps the wheel to the range from today to three months ahead: a date past the
                // maximum snaps to the maximum, and any date not after today snaps back to today
                // (picking today itself is left as it is).
                if (Long.parseLong(setTime) > Long.parseLong(today)) {//如果选择时间晚于当前时间
                    if (Long.parseLong(setTime) > Long.parseLong(maxTime)) {//如果选择大于当前时间的时间也大于当前最大时间
                        pvStartTime.setTime(momentDate);
                    }
                } else {//如果选择时间早于当前时间
                    pvStartTime.setTime(new Date());
                }
            }
        });
        //时间选择后回调
        pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Confirming a start stores it, clears the end text and business_end, and puts the
                // end wheel back at today, so the user must pick the end again against the new
                // start.
                business_start = getTime(date);
                activity_release_start_time_tv.setText(business_start);
                activity_release_end_time_tv.setText("请选择结束日期");
                business_end = null;
                startChose = 1;
                startDate = date;
                pvEndTime.setTime(new Date());
            }
        });
    }

    /**
     * 初始化结束时间选择器
     */

    private void initEndTimes() {
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setTitle("结束时间");
        //滚动选择时限制在开始日期到其三个月后之间
        pvEndTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {
                // Here "today" is really the chosen start date, the lower bound for the end wheel.
                String today = TimeUtil.getTime(getTime(startDate), "yyyy-MM-dd");
                String setTime = TimeUtil.getTime(getTime(date), "yyyy-MM-dd");


                Date sourDate = new Date();
                Date momentDate = new Date();
                Calendar calendar = Calendar.getInstance();
                // The upper bound is three months after the start, so with a start on the 10th the
                // end can go up to the 10th three months later.
                calendar.setTime(startDate);
                calendar.add(Calendar.MONTH, 3);
                momentDate = calendar.getTime();//根据开始日期确定最大三个月后
                String maxTime = TimeUtil.getTime(getTime(momentDate), "yyyy-MM-dd");

                // An end before the start snaps back to the start date, and an end equal to the
                // start is kept, so a one-day activity is allowed.
                if (Long.parseLong(setTime) > Long.parseLong(today)) {//如果结束时间晚于开始时间
                    //天数在三个月以内
                    if (Long.parseLong(setTime) > Long.parseLong(maxTime)) {//如果结束时间也晚于最大时间
                        pvEndTime.setTime(momentDate);
                    }
                } else {//如果结束时间早于开始时间
                    pvEndTime.setTime(startDate);
                }
            }
        });

        //时间选择后回调
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Confirming an end only records it; the bounds were already applied while the
                // wheel scrolled.
                business_end = getTime(date);
                activity_release_end_time_tv.setText(business_end);
                endChose = 1;
            }
        });
    }

    /**
     * 获取平台基本信息，显示联系电话
     */
    private void base() {
        // Only a response with status 200 replaces the note with the platform contact number
        // parsed from "result"; on a failure or any other status the note keeps its layout text.
        SystemService.basic(ActivityReleaseActivity.this, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {// 请求数据成功
                        Type type = new TypeToken<SystemBasicBean>() {
                        }.getType();
                        systemBasicBean = new Gson().fromJson(jsonObject.optString("result"), type);
                        activity_release_note_tv.setText("* 需要在首页平台播放广告，请与区域经理或平台联系：\n" + systemBasicBean.getContact_number());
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
     * 格式化日期
     */

    public static String getTime(Date date) {
        // Formats in the device's default time zone; the result is both shown in the text views
        // and sent as the activity date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }


    //初始化海报图片选择组件
    private void initImagePicker() {
        // Called right before each poster pick, so single-select mode applies to that launch even
        // after a detail pick switched on multi-select.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);                    //多选
    }

    //初始化详情图片选择组件
    private void initImagePickerDetails() {
        // Set up again before every detail pick, after which the grid listener lowers the select
        // limit to the free slots.
        imagePickerDetails = ImagePicker.getInstance();
        imagePickerDetails.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePickerDetails.setShowCamera(true);                      //显示拍照按钮
        imagePickerDetails.setCrop(false);                           //允许裁剪（单选才有效）
        imagePickerDetails.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePickerDetails.setMultiMode(true);                    //多选
        imagePickerDetails.setSelectLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results carry RESULT_CODE_ITEMS; a picker result with no data or an
        // unexpected request code only shows a toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMG) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The dialog is closed through the handler once updateIcon finishes, or directly
                // by updateIcon if a path is empty.
                showProgressDialog("加载中，请稍后");
                updateIcon(images);
            } else {
                Toast.makeText(ActivityReleaseActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        // 291 is the request code used when opening ChoseAddressActivity; missing coordinates
        // default to 0.0 and become the string "0.0", which passes add()'s non-empty check.
        if(resultCode == 345 && requestCode == 291){//选择地址返回
            address = data.getStringExtra("address");
            latitude = "" + data.getDoubleExtra("latitude", 0.0);
            longitude = "" + data.getDoubleExtra("longitude", 0.0);
            activity_release_address_tv.setText(address);
        }
    }

    /**
     * 更新图片
     */
    private void updateIcon(ArrayList<ImageItem> images) {
        // Compresses each picked image and sends it to the poster or the detail grid according to
        // imgType. An empty path stops the whole batch, but images already added from that batch
        // stay.
        File file;
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).path;
            if ("".equals(path)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            }
            try {
                file = PicUtil.zipImage(path);
            } catch (NullPointerException e) {
                file = PicUtil.zipImage("file://" + path);
            }
            switch (imgType) {
                case IMG:// 背景图片
                    if (path.startsWith("file://")) {
                        ImageLoader.getInstance().displayImage(path, activity_release_img_iv);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + path, activity_release_img_iv);
                    }
                    // The poster is single-select, so this overwrites any earlier poster file.
                    picture = file;
                    break;
                case DETAILS:// 详情
                    ImageBean bean = new ImageBean();
                    bean.setImgFile(file);
                    bean.setImgPath(path);
                    // Drops the placeholder, appends the new image, then adds a fresh placeholder
                    // only while there are fewer than three entries. Picking three at once from an
                    // empty grid goes 1→2→3 entries, and the last step leaves no placeholder.
                    if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                        detailsImgList.remove((detailsImgList.size() - 1));
                    }
                    detailsImgList.add(bean);
                    if (detailsImgList.size() < 3) {
                        detailsImgList.add(new ImageBean());
                    }
                    detailsImgAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // Sending the message rather than dismissing directly means the dialog closes only after
        // the current main-thread work, including the adapter refresh, has finished.
        handler.sendEmptyMessage(0);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
        }
    };

    /**
     * Receives the index of a detail image to remove, sent under this tag. After removal the
     * placeholder is restored when the last entry is real: deleting one of three images leaves two
     * plus a new add cell.
     */
    @Subscriber(tag = "ActivityReleaseImageUpData")
    public void ActivityReleaseImageUpData(int delete) {
        detailsImgList.remove(delete);
        if (!detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();
    }


    /**
     * Checks the fields in order and stops at the first one missing with a toast: name, start,
     * end, introduction, address with coordinates, poster, then detail images.
     */
    private void add(){
        String shopId = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        String subId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        name = activity_release_name_edt.getText().toString().trim();//活动名称
        if(null == name || name.equals("")){
            ToastUtil.showLongToast(context,"请填写活动名称");
            return;
        }
        if(null == business_start || business_start.equals("")){
            ToastUtil.showLongToast(context,"请选择活动开始时间");
            return;
        }
        if(null == business_end || business_end.equals("")){
            ToastUtil.showLongToast(context,"请选择活动结束时间");
            return;
        }
        intro = activity_release_details_edt.getText().toString().trim();//活动介绍
        if(null == intro || intro.equals("")){
            ToastUtil.showLongToast(context,"请填写活动介绍");
            return;
        }
        if(null == address || address.equals("") || null == longitude || longitude.equals("") || null == latitude || latitude.equals("")){
            ToastUtil.showLongToast(context,"请选择活动地址");
            return;
        }
        if(null == picture){
            ToastUtil.showLongToast(context,"请选择活动图片");
            return;
        }
        // The placeholder is taken out briefly so only real files are collected, then put back
        // when fewer than three remain. With two images plus placeholder, removal leaves two, both
        // are collected, and the placeholder returns.
        List<File> fileList = new ArrayList<>();
        if(detailsImgList.get(detailsImgList.size() - 1).isEmpty()){
            detailsImgList.remove(detailsImgList.size() - 1);
        }
        for(int i = 0;i < detailsImgList.size();i++){
            fileList.add(detailsImgList.get(i).getImgFile());
        }
        if(detailsImgList.size() < 3){
            detailsImgList.add(new ImageBean());
            detailsImgAdapter.notifyDataSetChanged();
        }
        // fileList is never null here, so only the empty case matters; the placeholder was already
        // restored, so returning here still leaves the add cell in the grid.
        if(null == fileList || fileList.size() == 0){
            ToastUtil.showLongToast(context,"请选择活动大图");
            return;
        }

        // Sends every field plus the poster and detail files in one request.
        ShopActivityService.add(context, shopId, subId, name, address, longitude, latitude, business_start,
        business_end, picture, fileList, intro, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // The screen closes only on status 200, but the server's msg is shown
                            // as a toast in every case.
                            if(jsonObject.optInt("status") == 200){
                                ActivityReleaseActivity.this.finish();
                            }
                            ToastUtil.showLongToast(context,jsonObject.optString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A transport or HTTP failure leaves the form as it is so the user can
                        // submit again.
                        ToastUtil.showLongToast(context,"发布失败，请重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_release_start_time_rl://开始时间
                pvStartTime.show();
                break;
            case R.id.activity_release_end_time_rl://结束时间
                // Guards against opening the end wheel while startDate is still null, which its
                // item listener would dereference.
                if(startChose == 1){
                    pvEndTime.show();
                }else {
                    ToastUtil.showLongToast(ActivityReleaseActivity.this, "请选择开始时间");
                }
                break;
            case R.id.activity_release_img_iv:// 海报
                // imgType must be set before the picker is launched, because updateIcon reads it
                // when the result comes back.
                imgType = IMG;
                initImagePicker();
                Intent ltIntent = new Intent(ActivityReleaseActivity.this, ImageGridActivity.class);
                startActivityForResult(ltIntent, IMG);
                break;
            case R.id.activity_release_address_rl://选择地址
                Intent intent = new Intent(this,ChoseAddressActivity.class);
                // 291 must match the request code checked in onActivityResult for the address
                // result.
                startActivityForResult(intent,291);
                break;
            case R.id.activity_release_ok_btn://立即发布
                add();
                break;
        }
    }
}
