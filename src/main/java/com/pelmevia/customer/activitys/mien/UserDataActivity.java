/*
 * Shows the logged-in user's profile (avatar, nickname, sex and first address) and sends edits
 * back to the server. onCreate builds the views, fills them from the stored login info, wires the
 * listeners and then requests the address list, which fills the address text asynchronously.
 * onRestart requests the list again, so coming back from the address screen refreshes it. Tapping
 * the avatar row opens the image grid with request code 1, and onActivityResult hands the picked
 * image to updateIcon, which compresses it into headImg and previews it. Submitting sends headImg,
 * the trimmed nickname and the sex field to UserService.edit, and the screen closes when the
 * status is 200.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.home_page.AbandonedSiteActivity;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataActivity extends BaseActivity implements View.OnClickListener {

    //标题栏相关
    private TextView title_center_text;
    private ImageView title_back_img;
    /**
     * The ImagePicker instance is configured once in initImagePicker before any pick is started.
     */
    private ImagePicker imagePicker;//图片选择器

    //店铺头像
    private RelativeLayout activity_user_data_head_img_rl;
    private CircleImageView activity_user_data_store_head_img_iv;
    //昵称
    private EditText activity_user_data_nick_name_edt;
    //性别
    private RadioGroup activity_user_data_sex_rg;
    private RadioButton activity_user_data_male_rb;
    private RadioButton activity_user_data_female_rb;
    //地址
    private RelativeLayout activity_user_data_address_rl;
    private TextView activity_user_data_address_tv;
    //提交
    private Button activity_user_data_ok_btn;

    /**
     * This is the value sent as sex on submit. It starts as male to match the radio button checked
     * in initView, and initData and the radio listener change it.
     */
    private String sex = "男";
    /**
     * Holds the compressed avatar from the latest pick. It stays null until an image is chosen, so
     * a submit without a new pick passes null to UserService.edit.
     */
    private File headImg;

    //地址
    private UserAddressBean userAddressBean;
    /**
     * Filled from the address_lists response; only the entry at index 0 is ever displayed.
     */
    private List<UserAddressBean> userAddressList;

    /**
     * Every message it receives only closes the progress dialog that onActivityResult opened;
     * updateIcon sends one after processing the images.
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
        setContentView(R.layout.activity_user_data);
        // Order matters: initView must find the views before initData and initListener touch them.
        // addressLists comes last because its response writes into the address TextView.
        initView();
        initData();
        initListener();
        addressLists();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("个人资料");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_user_data_head_img_rl = (RelativeLayout) findViewById(R.id.activity_user_data_head_img_rl);
        activity_user_data_store_head_img_iv = (CircleImageView) findViewById(R.id.activity_user_data_store_head_img_iv);
        activity_user_data_nick_name_edt = (EditText) findViewById(R.id.activity_user_data_nick_name_edt);
        activity_user_data_sex_rg = (RadioGroup) findViewById(R.id.activity_user_data_sex_rg);
        activity_user_data_male_rb = (RadioButton) findViewById(R.id.activity_user_data_male_rb);
        activity_user_data_female_rb = (RadioButton) findViewById(R.id.activity_user_data_female_rb);
        activity_user_data_address_rl = (RelativeLayout) findViewById(R.id.activity_user_data_address_rl);
        activity_user_data_address_tv = (TextView) findViewById(R.id.activity_user_data_address_tv);
        activity_user_data_ok_btn = (Button) findViewById(R.id.activity_user_data_ok_btn);

        // The male button is checked by default, in line with the initial sex value; initData may
        // switch it to female.
        activity_user_data_male_rb.setChecked(true);
        initImagePicker();
    }

    private void initData() {

        PicUtil.displayImage(LoginUserInfoUtil.getLoginUserInfoBean(context).getAvatar(), activity_user_data_store_head_img_iv);

        activity_user_data_nick_name_edt.setText(LoginUserInfoUtil.getLoginUserInfoBean(context).getUsername());

        // Any stored sex other than the two known values leaves male checked and sex at its
        // default.
        if (LoginUserInfoUtil.getLoginUserInfoBean(context).getSex().equals("男")) {

            // No assignment is needed because sex already defaults to male.
            activity_user_data_male_rb.setChecked(true);
        } else if (LoginUserInfoUtil.getLoginUserInfoBean(context).getSex().equals("女")) {

            activity_user_data_female_rb.setChecked(true);
            // sex must be set by hand here because the radio listener is attached later, in
            // initListener, so this setChecked does not reach it.
            sex = "女";
        }
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_user_data_address_rl.setOnClickListener(this);
        activity_user_data_ok_btn.setOnClickListener(this);

        activity_user_data_head_img_rl.setOnClickListener(this);

        // Keeps sex in step with the checked button from this point on, so the submitted value
        // always follows the user's latest choice.
        activity_user_data_sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.activity_user_data_female_rb:
                        sex = "女";
                        break;
                    case R.id.activity_user_data_male_rb:
                        sex = "男";
                        break;
                }
            }
        });
    }

    /**
     * 填写地址
     */
    private void initAddress(UserAddressBean addressBean) {
        // The whole bean is kept, but only its address text is shown.
        this.userAddressBean = addressBean;
        activity_user_data_address_tv.setText(userAddressBean.getAddress());
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        // The camera entry is shown, cropping is off and single mode is on, so a pick normally
        // returns one image.
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);//是否裁剪
        imagePicker.setSaveRectangle(true);
        imagePicker.setMultiMode(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only an image selection coming back (RESULT_CODE_ITEMS). Request code 1 ties it to
        // the avatar launch in onClick.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//选择图片回来
            // Missing data or any other request code only shows a toast, and no progress dialog is
            // opened.
            if (data != null && requestCode == 1) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                // The dialog is closed either by the handler message at the end of updateIcon or
                // directly by its empty-path branch.
                showProgressDialog("加载中，请稍后");
                updateIcon(images);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新用户头像
     */
    private void updateIcon(ArrayList<ImageItem> images) {

        File file = null;
        // With several images, each pass overwrites headImg, so the last image is the one
        // submitted and previewed.
        for (int i = 0; i < images.size(); i++) {

            String path = images.get(i).path;
            // An empty path stops the whole update. The dialog must be closed here because the
            // handler message at the end is never reached.
            if ("".equals(path)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            } else {
                try {
                    file = PicUtil.zipImage(path);
                } catch (NullPointerException e) {
                    file = PicUtil.zipImage("file://" + path);
                }
            }
            if (path.startsWith("file://")) {

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, activity_user_data_store_head_img_iv);
            } else {

                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, activity_user_data_store_head_img_iv);
            }
            headImg = file;
        }

        // Sent after the loop so the dialog stays up while images are compressed.
        handler.sendEmptyMessage(0);
    }

    /**
     * 编辑个人资料
     */
    private void edit() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // The nickname is trimmed before sending, so surrounding spaces never reach the server.
        String nick_name = activity_user_data_nick_name_edt.getText().toString().trim();

        UserService.edit(context, user_id, headImg, nick_name, sex, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The activity closes only on status 200, but the server's msg is shown as a
                    // toast in both cases.
                    if (jsonObject.optInt("status") == 200) {

                        finish();
                    }
                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A transport failure keeps the screen open so the user can submit again.
                ToastUtil.showShortToast(context, "提交失败，请重试");
            }
        });
    }

    private void addressLists() {
        UserService.address_lists(this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), "yes", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A non-200 status leaves the address text unchanged.
                    if (jsonObject.optInt("status") == 200) {
                        //解析
                        userAddressList = new Gson().fromJson(jsonObject.optString("result"),
                                new TypeToken<List<UserAddressBean>>() {
                                }.getType());

                        // The first entry is shown; an empty list gets a placeholder text instead.
                        if (userAddressList.size() > 0) {
                            initAddress(userAddressList.get(0));
                        } else {
                            activity_user_data_address_tv.setText("暂无收货地址");
                        }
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

    @Override
    protected void onRestart() {
        // Refetches on return to this screen, for example after editing addresses in
        // AbandonedSiteActivity.
        addressLists();
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img://返回
                finish();
                break;

            case R.id.activity_user_data_address_rl://地址
                // This is started without a result; the new address reaches this screen through
                // the refetch in onRestart.
                startActivity(new Intent(this, AbandonedSiteActivity.class)
                        .putExtra("from", "UserDataActivity"));
                break;

            case R.id.activity_user_data_ok_btn://提交
                edit();
                break;

            case R.id.activity_user_data_head_img_rl://选择头像
                // Request code 1 must match the check in onActivityResult, or the picked image is
                // rejected with the "no data" toast.
                startActivityForResult(new Intent(this, ImageGridActivity.class), 1);
                break;
        }
    }
}
