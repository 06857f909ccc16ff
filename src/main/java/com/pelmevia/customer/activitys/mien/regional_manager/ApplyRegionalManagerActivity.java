/*
 * Collects a regional manager application from text fields, three radio groups, four photos picked
 * through ImagePicker's grid screen and a shop chosen in ShopSelectionActivity, then submits it
 * all with RegionalService.apply. onCreate builds the views and attaches listeners. Each radio
 * listener copies the chosen label into a String field, and onClick records in pickerType which
 * photo slot is being filled before it opens the picker. Results come back through
 * onActivityResult: picked images go to updateIcon, which compresses each one into the matching
 * File field and shows a preview, while the shop result sets shop_id. apply stops at the first
 * missing required value with a toast, and closes the screen when the server answers with status
 * 200.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域经理申请界面
 */
public class ApplyRegionalManagerActivity extends BaseActivity implements View.OnClickListener{

    private TextView title_center_text;
    private ImageView title_back_img;

    private EditText activity_apply_regional_manager_name_edt;
    private EditText activity_apply_regional_manager_age_edt;
    private EditText activity_apply_regional_manager_phone_edt;
    private EditText activity_apply_regional_manager_mail_edt;
    private EditText activity_apply_regional_manager_contacts_edt;
    private EditText activity_apply_regional_manager_contacts_phone_edt;
    private RadioGroup activity_apply_regional_manager_political_outlook_rg;//政治面貌
    private RadioGroup activity_apply_regional_manager_marital_status_rg;//婚姻状况
    private RadioGroup activity_apply_regional_manager_highest_education_rg;//最高学历
    private EditText activity_apply_regional_manager_major_edt;
    private EditText activity_apply_regional_manager_achievement_edt;
    private RelativeLayout activity_apply_regional_manager_business_management_rl;//商家管理
    private ImageView activity_apply_regional_manager_jinzhao_iv;
    private ImageView activity_apply_regional_manager_zhengmian_iv;
    private ImageView activity_apply_regional_manager_fanmian_iv;
    private ImageView activity_apply_regional_manager_shouchi_iv;
    private CheckBox activity_apply_regional_manager_agreement_check;
    private TextView activity_apply_regional_manager_agreement_tv;
    private Button activity_apply_regional_manager_ok_btn;

    /**
     * Configured once in initImagePicker; onClick then only has to start ImageGridActivity.
     */
    private ImagePicker imagePicker;

    /**
     * These four values are tags stored in pickerType, not request codes; they only need to differ
     * from one another and from 0.
     */
    private final static int PHOTO=1062;//本人照片
    private final static int CARD_JUST=339;//身份证正面照
    private final static int CARD_BACK=1849;//身份证反面照
    private final static int SHOUCHI=852;//手持照片


    /**
     * Set by onClick just before the grid opens, and read by updateIcon when the result returns.
     * It starts at 0, which matches none of the slot cases, so no image is stored until a slot has
     * been tapped.
     */
    private int pickerType;
    /**
     * Set only by the shop selection result (request 291, result 345); apply refuses to submit
     * while it is null or empty.
     */
    private String shop_id;
    /**
     * Compressed files from PicUtil.zipImage, one per photo slot; each stays null until picked,
     * and apply requires all four.
     */
    private File photo;
    private File card_just;
    private File card_back;
    private File shouchi;
    /**
     * Refilled from the edit texts on every apply call, so they always hold the latest submitted
     * text.
     */
    private String name;
    private String age;
    private String phone;
    private String email;
    private String urgent_name;
    private String urgent_phone;
    /**
     * These stay null until the user checks a button in the matching group; apply does not check
     * them and passes whatever they hold.
     */
    private String political_outlook;
    private String marital_status;
    private String highest_education;
    private String school;
    private String work_experience;


    /**
     * Any message closes the progress dialog; updateIcon posts one after its loop, so the dialog
     * shown in onActivityResult closes once the images are stored.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById needs it; initView must run
        // before initListener, because the listeners attach to the fields it fills.
        setContentView(R.layout.activity_apply_regional_manager);
        initView();
        initListener();
    }

    private void initView(){

        title_center_text= (TextView) findViewById(R.id.title_center_text);
        title_back_img= (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("区域经理申请");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);


        activity_apply_regional_manager_name_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_name_edt);
        activity_apply_regional_manager_age_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_age_edt);
        activity_apply_regional_manager_phone_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_phone_edt);
        activity_apply_regional_manager_mail_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_mail_edt);
        activity_apply_regional_manager_contacts_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_contacts_edt);
        activity_apply_regional_manager_contacts_phone_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_contacts_phone_edt);
        activity_apply_regional_manager_political_outlook_rg=(RadioGroup)findViewById(R.id.activity_apply_regional_manager_political_outlook_rg);
        activity_apply_regional_manager_marital_status_rg=(RadioGroup)findViewById(R.id.activity_apply_regional_manager_marital_status_rg);
        activity_apply_regional_manager_highest_education_rg=(RadioGroup)findViewById(R.id.activity_apply_regional_manager_highest_education_rg);
        activity_apply_regional_manager_major_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_major_edt);
        activity_apply_regional_manager_achievement_edt= (EditText) findViewById(R.id.activity_apply_regional_manager_achievement_edt);
        activity_apply_regional_manager_business_management_rl= (RelativeLayout) findViewById(R.id.activity_apply_regional_manager_business_management_rl);
        activity_apply_regional_manager_jinzhao_iv= (ImageView) findViewById(R.id.activity_apply_regional_manager_jinzhao_iv);
        activity_apply_regional_manager_zhengmian_iv= (ImageView) findViewById(R.id.activity_apply_regional_manager_zhengmian_iv);
        activity_apply_regional_manager_fanmian_iv= (ImageView) findViewById(R.id.activity_apply_regional_manager_fanmian_iv);
        activity_apply_regional_manager_shouchi_iv= (ImageView) findViewById(R.id.activity_apply_regional_manager_shouchi_iv);
        activity_apply_regional_manager_agreement_check= (CheckBox) findViewById(R.id.activity_apply_regional_manager_agreement_check);
        activity_apply_regional_manager_agreement_tv= (TextView) findViewById(R.id.activity_apply_regional_manager_agreement_tv);
        activity_apply_regional_manager_ok_btn= (Button) findViewById(R.id.activity_apply_regional_manager_ok_btn);

        // The agreement box always starts unticked, so the user must tick it on this visit before
        // apply will submit.
        activity_apply_regional_manager_agreement_check.setChecked(false);
        initImagePicker();
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_apply_regional_manager_jinzhao_iv.setOnClickListener(this);
        activity_apply_regional_manager_zhengmian_iv.setOnClickListener(this);
        activity_apply_regional_manager_fanmian_iv.setOnClickListener(this);
        activity_apply_regional_manager_agreement_tv.setOnClickListener(this);
        activity_apply_regional_manager_ok_btn.setOnClickListener(this);
        activity_apply_regional_manager_shouchi_iv.setOnClickListener(this);
        activity_apply_regional_manager_business_management_rl.setOnClickListener(this);

        // Maps the checked button id to the label that is sent. An id outside these cases, such as
        // -1 when the group is cleared, leaves the previous value in place.
        activity_apply_regional_manager_political_outlook_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i){
                    case R.id.activity_apply_regional_manager_CPC_members_rb:
                        political_outlook="中共党员";
                        break;
                    case R.id.activity_apply_regional_manager_other_rb:
                        political_outlook="其他";
                        break;
                    case R.id.activity_apply_regional_manager_the_masses_rb:
                        political_outlook="群众";
                        break;
                }
            }
        });

        // Same pattern as above, for marital status: an unmatched id keeps the earlier value.
        activity_apply_regional_manager_marital_status_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i){
                    case R.id.activity_apply_regional_manager_married_rb:
                        marital_status="已婚";
                        break;
                    case R.id.activity_apply_regional_manager_unmarried_rb:
                        marital_status="未婚";
                        break;
                }
            }
        });

        // Same pattern again, covering four education levels.
        activity_apply_regional_manager_highest_education_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i){
                    case R.id.activity_apply_regional_manager_high_school_rb:
                        highest_education="中专/高中";
                        break;
                    case R.id.activity_apply_regional_manager_junior_college_rb:
                        highest_education="大专";
                        break;
                    case R.id.activity_apply_regional_manager_master_rb:
                        highest_education="硕士以上";
                        break;
                    case R.id.activity_apply_regional_manager_undergraduate_rb:
                        highest_education="本科";
                        break;
                }
            }
        });
    }

    /**
     * Single selection with no crop means each grid visit returns one uncropped image for the slot
     * named by pickerType.
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);           //单选
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_CODE_ITEMS with request code 1 carries picked images; every image slot
        // starts the grid with request code 1, so pickerType alone decides which slot the result
        // fills.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The dialog opened here is closed either by the handler message at the end of
                // updateIcon or directly on its empty-path branch.
                showProgressDialog("加载中，请稍后");
                updateIcon(images);
            } else {
                // Reached when the picker result has no data or carries a request code other than
                // 1.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        // Request 291 is the code onClick uses for ShopSelectionActivity. Any other result code,
        // such as leaving that screen without a choice, keeps the previous shop_id.
        if(requestCode==291&&resultCode==345){
            shop_id = data.getStringExtra("shop_id");
        }
    }

    /**
     * Walks every returned item. With multi mode off one item is expected, but if several came
     * back, each would be written to the same slot and the last one would win.
     */
    private void updateIcon(ArrayList<ImageItem> list_img) {
        for (int i = 0; i < list_img.size(); i++) {
            String iconImg_path = list_img.get(i).path;
            // An empty path shows a toast, closes the dialog and returns early; items stored by
            // earlier passes stay in their fields, and no handler message is sent.
            if ("".equals(iconImg_path)) {
                ToastUtil.showShortToast(context, "添加失败，请重试");
                dismissProgressDialog();
                return;
            } else {
                File iconImg = null;
                try {
                    iconImg = PicUtil.zipImage(iconImg_path);
                }catch (NullPointerException e){
                    iconImg = PicUtil.zipImage("file://" + iconImg_path);
                }

                // pickerType picks both the field and the preview: PHOTO goes to jinzhao,
                // CARD_JUST to zhengmian, CARD_BACK to fanmian and SHOUCHI to shouchi.
                switch (pickerType){
                    case PHOTO:
                        photo=iconImg;
                        if (iconImg_path.startsWith("file://")) {
                            ImageLoader.getInstance().displayImage(iconImg_path, activity_apply_regional_manager_jinzhao_iv);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + iconImg_path, activity_apply_regional_manager_jinzhao_iv);
                        }
                        break;
                    case CARD_JUST:
                        card_just=iconImg;
                        if (iconImg_path.startsWith("file://")) {
                            ImageLoader.getInstance().displayImage(iconImg_path, activity_apply_regional_manager_zhengmian_iv);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + iconImg_path, activity_apply_regional_manager_zhengmian_iv);
                        }
                        break;
                    case CARD_BACK:
                        card_back=iconImg;
                        if (iconImg_path.startsWith("file://")) {
                            ImageLoader.getInstance().displayImage(iconImg_path, activity_apply_regional_manager_fanmian_iv);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + iconImg_path, activity_apply_regional_manager_fanmian_iv);
                        }
                        break;
                    case SHOUCHI:
                        shouchi=iconImg;
                        if (iconImg_path.startsWith("file://")) {
                            ImageLoader.getInstance().displayImage(iconImg_path, activity_apply_regional_manager_shouchi_iv);
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + iconImg_path, activity_apply_regional_manager_shouchi_iv);
                        }
                        break;
                }
            }
        }
        // An empty list skips the loop and still reaches this line, so the dialog is always
        // dismissed unless the empty-path branch returned.
        handler.sendEmptyMessage(0);
    }


    /**
     * 申请
     */
    private void apply(){
        // The user id is read from stored login info before any field is checked.
        String user_id= LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // Checks run in a fixed order: name, age, phone, emergency contact and phone, shop, four
        // photos, then agreement. The first failure shows a toast and returns, so each tap reports
        // one problem. Because values are trimmed, input of only spaces counts as empty.
        name=activity_apply_regional_manager_name_edt.getText().toString().trim();
        if(name==null||name.equals("")){
            ToastUtil.showShortToast(context,"请填写姓名");
            return;
        }
        age=activity_apply_regional_manager_age_edt.getText().toString().trim();
        if(age==null||age.equals("")){
            ToastUtil.showShortToast(context,"请填写年龄");
            return;
        }

        phone=activity_apply_regional_manager_phone_edt.getText().toString().trim();
        if(phone==null||phone.equals("")){
            ToastUtil.showShortToast(context,"请填写联系电话");
            return;
        }

        // Email is optional and is sent even when empty.
        email=activity_apply_regional_manager_mail_edt.getText().toString().trim();

        urgent_name=activity_apply_regional_manager_contacts_edt.getText().toString().trim();
        if(urgent_name==null||urgent_name.equals("")){
            ToastUtil.showShortToast(context,"请填写紧急联系人");
            return;
        }

        urgent_phone=activity_apply_regional_manager_contacts_phone_edt.getText().toString().trim();
        if(urgent_phone==null||urgent_phone.equals("")){
            ToastUtil.showShortToast(context,"请填写紧急联系人电话");
            return;
        }

        // The major field's text is sent as school; it is optional, like the achievement text
        // below.
        school=activity_apply_regional_manager_major_edt.getText().toString().trim();

        work_experience=activity_apply_regional_manager_achievement_edt.getText().toString().trim();

        if(shop_id==null||shop_id.equals("")){
            ToastUtil.showShortToast(context,"请选择申请管理商家");
            return;
        }

        if(photo==null){
            ToastUtil.showShortToast(context,"请选择本人照片");
            return;
        }

        if(card_just==null){
            ToastUtil.showShortToast(context,"请选择身份证正面照片");
            return;
        }

        if(card_back==null){
            ToastUtil.showShortToast(context,"请选择身份证反面照片");
            return;
        }

        if(shouchi==null){
            ToastUtil.showShortToast(context,"请选择手持身份证照");
            return;
        }

        if(!activity_apply_regional_manager_agreement_check.isChecked()){
            ToastUtil.showShortToast(context,"请阅读《OK买区域经理协议》，并点击同意后才可提交申请");
            return;
        }

        // Everything collected above, including the four files, goes in one call; the handler
        // below decides what the screen does with the reply.
        RegionalService.apply(context,user_id,name,age,phone,email,urgent_name,urgent_phone,political_outlook,
                marital_status,highest_education,school,work_experience,
                shop_id,photo,card_just,card_back,shouchi,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object=new JSONObject(s);
                    // Only status 200 closes the screen. The server's msg is shown as a toast
                    // whether or not the status is 200.
                    if(object.optInt("status")==200){
                        finish();
                    }
                    ToastUtil.showShortToast(context,object.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network or HTTP failure the screen stays open with all input kept, so
                // tapping submit again resends the same data.
                ToastUtil.showShortToast(context,"提交失败，请重试");
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Built on every click but used only by the four photo cases.
        Intent gridIntent=new Intent(this, ImageGridActivity.class);

        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_apply_regional_manager_ok_btn:
                apply();
                break;
            case R.id.activity_apply_regional_manager_jinzhao_iv:
                // pickerType must be set before the grid starts, because onActivityResult has only
                // request code 1 to go on.
                pickerType=PHOTO;
                startActivityForResult(gridIntent, 1);
                break;
            case R.id.activity_apply_regional_manager_zhengmian_iv:
                pickerType=CARD_JUST;
                startActivityForResult(gridIntent, 1);
                break;
            case R.id.activity_apply_regional_manager_fanmian_iv:
                pickerType=CARD_BACK;
                startActivityForResult(gridIntent, 1);
                break;
            case R.id.activity_apply_regional_manager_shouchi_iv:
                pickerType=SHOUCHI;
                startActivityForResult(gridIntent, 1);
                break;
            case R.id.activity_apply_regional_manager_business_management_rl:
                Intent intent_select = new Intent(context, ShopSelectionActivity.class);
                // Request code 291 must match the check in onActivityResult, or the chosen shop is
                // never stored.
                startActivityForResult(intent_select, 291);
                break;
            case R.id.activity_apply_regional_manager_agreement_tv:
                // The extra from=regional_agreement is passed to AboutUsActivity along with the
                // intent.
                startActivity(new Intent(context,AboutUsActivity.class).putExtra("from","regional_agreement"));
                break;
        }
    }
}
