/*
 * Edits the logged-in user's shop settings (name, logo, business hours, holiday-rest flag and up
 * to three banner images) and fills the screen from the cached login info. onCreate binds the
 * views, fills them from LoginUserInfoUtil, then wires the listeners. Logo and banner picks both
 * come back through onActivityResult into updateIcon, which routes them by the imgType set just
 * before the picker was launched. Saving is a chain: base uploads the basic fields and logo,
 * baseBanner then uploads the banner files, and getInfo refetches the user, caches it and closes
 * the screen. detailsImgList is shared by the grid adapter, the picker result, the event-bus
 * removal and the upload.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.business.ShopSetService;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.CircleImageView;
import com.pelmevia.customer.views.InnerGridView;
import com.pelmevia.customer.views.SwitchView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class StoreSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private Button activity_store_set_ok_btn;
    private EditText activity_store_set_store_name_edt;
    private RelativeLayout activity_store_set_logo_rl;
    private CircleImageView activity_store_set_store_logo_iv;
    private RelativeLayout activity_store_set_son_account_rl;
    private LinearLayout activity_store_set_start_time_ll;
    private TextView activity_store_set_start_tv;
    private LinearLayout activity_store_set_end_time_ll;
    private TextView activity_store_set_end_tv;
    private RelativeLayout activity_store_set_send_rl;
    private InnerGridView activity_store_set_banner_gv;
    private SwitchView activity_store_set_is_holiday_rest_sw;
    /**
     * Rebuilt by netHandler whenever detailsImgList is replaced by a new list instance, because
     * the adapter holds the list it was given.
     */
    private ImageAdapter detailsImgAdapter;
    private ImagePicker imagePicker;
    private TimePickerView pvStartTime;
    private TimePickerView pvEndTime;
    /**
     * Assigned only by the time pickers, so these stay null unless the user picks a time, even
     * though the text views show the cached hours; they are passed to baseLogo as they are.
     */
    private String business_start;
    private String business_end;
    private UserBean userBean;
    /**
     * Compressed logo file; stays null until a logo is picked, and is sent to baseLogo in either
     * case.
     */
    private File logo;

    private ImagePicker imagePickerBanner;
    /**
     * Both picker launches use request code 1, so imgType, set to one of these tags before
     * launching, is what tells updateIcon whether results go to the logo or the banner list.
     */
    private final int IMG = 0x146;
    private final int BANNER = 0x365;
    private int imgType;
    /**
     * Banner tiles; while there are fewer than three images the last entry is an empty ImageBean
     * that acts as the add tile.
     */
    private List<ImageBean> detailsImgList = new ArrayList<>();

    private int startChose = 0;
    private int endChose = 0;
    /**
     * "1" means the holiday-rest switch is on and "2" means off; this is the value sent to the
     * server.
     */
    private String is_holiday_rest = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_set);

        // initView must run first: it binds the views and creates the time pickers that initData
        // and initListener use.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("店铺设置");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_store_set_store_name_edt = (EditText) findViewById(R.id.activity_store_set_store_name_edt);
        activity_store_set_logo_rl = (RelativeLayout) findViewById(R.id.activity_store_set_logo_rl);
        activity_store_set_store_logo_iv = (CircleImageView) findViewById(R.id.activity_store_set_store_logo_iv);
        activity_store_set_son_account_rl = (RelativeLayout) findViewById(R.id.activity_store_set_son_account_rl);
        activity_store_set_start_time_ll = (LinearLayout) findViewById(R.id.activity_store_set_start_time_ll);
        activity_store_set_start_tv = (TextView) findViewById(R.id.activity_store_set_start_tv);
        activity_store_set_end_time_ll = (LinearLayout) findViewById(R.id.activity_store_set_end_time_ll);
        activity_store_set_end_tv = (TextView) findViewById(R.id.activity_store_set_end_tv);
        activity_store_set_send_rl = (RelativeLayout) findViewById(R.id.activity_store_set_send_rl);
        activity_store_set_banner_gv = (InnerGridView) findViewById(R.id.activity_store_set_banner_gv);
        activity_store_set_is_holiday_rest_sw = (SwitchView) findViewById(R.id.activity_store_set_is_holiday_rest_sw);
        // Seeds the grid with a single empty add tile so an empty shop still shows somewhere to
        // tap.
        detailsImgList.add(new ImageBean());
        detailsImgAdapter = new ImageAdapter(this, detailsImgList, 3);
        activity_store_set_banner_gv.setAdapter(detailsImgAdapter);


        activity_store_set_ok_btn = (Button) findViewById(R.id.activity_store_set_ok_btn);

        initStartTimes();
        initEndTimes();
    }

    private void initData() {
        activity_store_set_store_name_edt.setText(LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getName());
        activity_store_set_start_tv.setText(LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getBusiness_start());
        activity_store_set_end_tv.setText(LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getBusiness_end());
        PicUtil.displayImage(LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getLogo(), activity_store_set_store_logo_iv);
        // Any stored value other than "1" is treated as off.
        if (LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getIs_holiday_rest().equals("1")) {
            activity_store_set_is_holiday_rest_sw.setState(true);
            is_holiday_rest = "1";
        } else {
            activity_store_set_is_holiday_rest_sw.setState(false);
            is_holiday_rest = "2";
        }

        // Runs only when the cached shop has at least one banner URL; it swaps in a new empty
        // list, dropping the seeded add tile, and the grid keeps showing the old list until
        // netHandler installs a new adapter.
        if (LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getBanner() != null &&
                LoginUserInfoUtil.getLoginUserInfoBean
                        (this).getShop().getBanner().size() != 0)
        {
            detailsImgList = new ArrayList<>();
            // The URL-to-file conversion runs off the main thread; the UI update is posted back
            // through netHandler because views may only be touched on the thread that owns them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addImage();
                }
            }).start();
        }

    }

    /**
     * Builds one ImageBean per cached banner URL, keeping both the URL and the file; the file is
     * what baseBanner later uploads.
     */
    private void addImage() {
        for (int i = 0; i < LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getBanner().size(); i++) {
            File file = PicUtil.netUrl2File(this,LoginUserInfoUtil.getLoginUserInfoBean
                    (this).getShop().getBanner().get(i));

            ImageBean imageBean = new ImageBean();
            imageBean.setImgFile(file) ;
            imageBean.setImgUrl(LoginUserInfoUtil.getLoginUserInfoBean
                    (this).getShop().getBanner().get(i));

            detailsImgList.add(imageBean);
        }
        netHandler.sendEmptyMessage(0);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. It appends an
     * add tile when there is room, for example two cached banners give [A, B, add] while three
     * give [A, B, C], and then rebuilds the adapter for the new list instance.
     */
    private Handler netHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (detailsImgList.size() < 3) {
                detailsImgList.add(new ImageBean());
            }
            detailsImgAdapter = new ImageAdapter(context, detailsImgList, 3);
            activity_store_set_banner_gv.setAdapter(detailsImgAdapter);

            super.handleMessage(msg);
        }
    };

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_store_set_ok_btn.setOnClickListener(this);
        activity_store_set_logo_rl.setOnClickListener(this);
        activity_store_set_start_time_ll.setOnClickListener(this);
        activity_store_set_end_time_ll.setOnClickListener(this);
        activity_store_set_send_rl.setOnClickListener(this);
        activity_store_set_son_account_rl.setOnClickListener(this);

        // Only a tap on the last tile, and only when that tile is the empty add tile, opens the
        // picker; taps on real images do nothing here.
        activity_store_set_banner_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imgType = BANNER;
                if (position == detailsImgList.size() - 1 && detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                    initImagePickerBanner();
                    // Caps the pick at the free slots, for example [A, add] has size 2, so the
                    // limit is 3 - 1 = 2; this overrides the limit of 3 set in
                    // initImagePickerBanner.
                    imagePickerBanner.setSelectLimit(3 - (detailsImgList.size() - 1));
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        // Each toggle stores the matching flag and sets the switch state itself, so the flag and
        // the switch stay in step.
        activity_store_set_is_holiday_rest_sw.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                is_holiday_rest = "1";
                activity_store_set_is_holiday_rest_sw.setState(true);
            }

            @Override
            public void toggleToOff() {
                is_holiday_rest = "2";
                activity_store_set_is_holiday_rest_sw.setState(false);
            }
        });
    }


    /**
     * ImagePicker.getInstance returns one shared picker, so the logo and banner setups reconfigure
     * the same object; each is applied right before its own launch. This one allows a single image
     * only.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
    }

    private void initImagePickerBanner() {
        imagePickerBanner = ImagePicker.getInstance();
        imagePickerBanner.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePickerBanner.setShowCamera(true);                      //显示拍照按钮
        imagePickerBanner.setCrop(false);                           //允许裁剪（单选才有效）
        imagePickerBanner.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePickerBanner.setMultiMode(true);
        imagePickerBanner.setSelectLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result code is handled, and only for request code 1, which both
        // launches use.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                showProgressDialog("加载中，请稍后");
                updateIcon(images);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateIcon(ArrayList<ImageItem> images) {
        for (int i = 0; i < images.size(); i++) {
            String imgInSDPath = images.get(i).path;
            File file = null;

            if ("".equals(imgInSDPath)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            }

            try {
                file = PicUtil.zipImage(imgInSDPath);
            } catch (NullPointerException e) {
                file = PicUtil.zipImage("file://" + imgInSDPath);
            }

            switch (imgType) {
                case IMG:
                    if (imgInSDPath.startsWith("file://")) {
                        ImageLoader.getInstance().displayImage(imgInSDPath, activity_store_set_store_logo_iv);

                    } else {
                        ImageLoader.getInstance().displayImage
                                ("file://" + imgInSDPath, activity_store_set_store_logo_iv);
                    }
                    logo = file;
                    break;
                // Removes the trailing add tile, appends the image and re-adds a tile if there is
                // room, for example [A, add] plus B becomes [A, B, add], and adding C then gives
                // [A, B, C].
                case BANNER:
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgFile(file);
                    imageBean.setImgPath(imgInSDPath);

                    if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                        detailsImgList.remove(detailsImgList.size() - 1);
                    }
                    detailsImgList.add(imageBean);
                    if (detailsImgList.size() < 3) {
                        detailsImgList.add(new ImageBean());
                    }
                    detailsImgAdapter.notifyDataSetChanged();
                    break;
            }

        }
        // Closes the progress dialog by posting a message, so it is dismissed from the main queue
        // after this pass finishes.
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
     * Hour-and-minute picker; a selection is formatted by getTime, stored in business_start and
     * shown in the start label.
     */
    private void initStartTimes() {
        //时间选择器
        pvStartTime = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);

        Calendar selectedDate = Calendar.getInstance();
        pvStartTime.setTime(new Date());

        pvStartTime.setTitle("开始时间");
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);
        //时间选择后回调
        pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                business_start = getTime(date);
                activity_store_set_start_tv.setText(business_start);
                startChose = 1;
            }
        });
    }

    /**
     * Same setup as the start picker, but a selection goes into business_end and the end label.
     */
    private void initEndTimes() {
        //时间选择器
        pvEndTime = new TimePickerView(context, TimePickerView.Type.HOURS_MINS);

        Calendar selectedDate = Calendar.getInstance();
        pvEndTime.setTime(new Date());

        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);

        pvEndTime.setTitle("结束时间");
        //时间选择后回调
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                business_end = getTime(date);
                activity_store_set_end_tv.setText(business_end);
                endChose = 1;
            }
        });
    }

    /**
     * Formats in 24-hour form, for example 9:05 pm gives "21:05"; a new formatter is made on each
     * call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_store_set_ok_btn:
                base();
                break;
            case R.id.activity_store_set_logo_rl:
                // imgType has to be set before the picker starts, since updateIcon reads it when
                // the result arrives.
                imgType = IMG;
                initImagePicker();
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
            case R.id.activity_store_set_start_time_ll:
                pvStartTime.show();
                break;
            case R.id.activity_store_set_end_time_ll:
                pvEndTime.show();
                break;
            case R.id.activity_store_set_send_rl:
                startActivity(new Intent(this, DistributionSettingsActivity.class));
                break;
            case R.id.activity_store_set_son_account_rl:
                startActivity(new Intent(this, AccountManagementActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Event-bus handler for tag "BannerImageUpData" that removes the tile at position and adds an
     * add tile if the last entry is now a real image, for example [A, B, C] minus index 1 gives
     * [A, C, add], while [A, B, add] minus index 0 gives [B, add] unchanged.
     */
    @Subscriber(tag = "BannerImageUpData")
    public void BannerImageUpData(int position) {
        detailsImgList.remove(position);
        if (!detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();
    }


    /**
     * First step of saving: the trimmed name must be non-empty, or a toast is shown and nothing is
     * sent. The progress dialog opened here stays up across the whole chain, and each failing step
     * dismisses it.
     */
    private void base() {


        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        String name = activity_store_set_store_name_edt.getText().toString().trim();

        if (name == null || name.equals("")) {
            ToastUtil.showShortToast(this, "请填写店铺名称");
            return;
        }
        showProgressDialog("正在上传");
        ShopSetService.baseLogo(this, shop_id,
                user_id, name, logo, business_start
                , business_end, is_holiday_rest, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Success is judged by the "status" field in the JSON body, not by the
                            // HTTP code; only 200 moves on to the banner upload.
                            if (object.optInt("status") == 200) {
                                baseBanner();
                            } else {
                                dismissProgressDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Drops a trailing tile that has no file, collects every remaining file and, if fewer than
     * three are left, puts an add tile back so the grid stays usable. For example [A, B, add]
     * uploads [A, B] and shows [A, B, add] again. Banners loaded from the cache upload the files
     * made by addImage.
     */
    private void baseBanner() {
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean
                (this).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        String name = activity_store_set_store_name_edt.getText().toString().trim();
        List<File> dataList = new ArrayList<>();
        if (detailsImgList.get(detailsImgList.size() - 1).getImgFile() == null) {
            detailsImgList.remove(detailsImgList.size() - 1);
        }
        for (int i = 0; i < detailsImgList.size(); i++) {
            dataList.add(detailsImgList.get(i).getImgFile());
        }
        if (dataList.size() < 3) {
            detailsImgList.add(new ImageBean());
            detailsImgAdapter.notifyDataSetChanged();
        }

        ShopSetService.baseBanner(this, shop_id, user_id, name, dataList, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 200) {
                        getInfo(LoginUserInfoUtil.getLoginUserInfoBean
                                (context).getUser_id());
                    }
                    // The server's "msg" is shown whatever the status, and the dialog is closed in
                    // finally, even if parsing fails.
                    ToastUtil.showShortToast(context, object.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dismissProgressDialog();
                }

            }
        });
    }

    /**
     * On status 200, parses "result" into a UserBean and replaces the cached login info, so
     * screens that read LoginUserInfoUtil see the updated shop, then closes this screen. On
     * failure, or any other status, the screen stays open.
     */
    private void getInfo(String user_id) {
        UserService.get_info(context, user_id, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("status") == 200) {
                        userBean = new Gson().fromJson(object.optString("result")
                                , new TypeToken<UserBean>() {
                                }.getType());

                        LoginUserInfoUtil.setLoginUserInfoBean(StoreSetActivity.this, userBean);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
