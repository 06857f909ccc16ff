/*
 * Collects a written explanation and up to three proof images for an arbitration request on one
 * order item, then submits them. The item id and a caller type come from the launching intent.
 * detailsImgList feeds the grid and ends in an empty ImageBean while there is room; tapping that
 * cell opens the image picker, and onActivityResult passes the chosen images to updateIcon, which
 * compresses them into the list. An EventBus tag removes an image by position. On submit,
 * arbitration() validates the text, collects the image files and posts them, and on status 200 it
 * publishes type on another tag and closes.
 */
package com.pelmevia.customer.activitys.mien.my_store;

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

import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.business.ShopReturnService;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 仲裁
 */

public class ArbitrationActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private EditText activity_arbitration_shuoming_edt;
    private InnerGridView activity_arbitration_pingzheng_gv;

    private Button activity_arbitration_submit_btn;


    private ImageAdapter detailsImgAdapter;
    /**
     * Holds the chosen images plus, while there is room, one trailing empty ImageBean that the
     * grid shows as the add cell. The add-image and remove-image code keep that placeholder last.
     */
    private List<ImageBean> detailsImgList = new ArrayList<>();
    private ImagePicker imagePicker;

    private String order_goods_id;
    /**
     * Type passed in by the caller and posted back unchanged when the submission succeeds.
     */
    private int type;   //上一级的类型

    /**
     * Rebuilt from detailsImgList on each submit. It holds only the compressed image files.
     */
    private List<File> return_img=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arbitration);
        initView();
        initListener();
    }

    private void initView() {
        order_goods_id=getIntent().getStringExtra("order_goods_id");
        // Type defaults to 0 when the intent has no such extra.
        type=getIntent().getIntExtra("type",0);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("仲裁");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_arbitration_shuoming_edt = (EditText) findViewById(R.id.activity_arbitration_shuoming_edt);
        activity_arbitration_pingzheng_gv = (InnerGridView) findViewById(R.id.activity_arbitration_pingzheng_gv);
        activity_arbitration_submit_btn= (Button) findViewById(R.id.activity_arbitration_submit_btn);

        // The list starts with only a placeholder, so the grid first shows a single add cell.
        detailsImgList.add(new ImageBean());
        detailsImgAdapter = new ImageAdapter(this,detailsImgList,8);
        activity_arbitration_pingzheng_gv.setAdapter(detailsImgAdapter);
        initImagePicker();

    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_arbitration_submit_btn.setOnClickListener(this);
        activity_arbitration_pingzheng_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing placeholder opens the picker. The limit shrinks by the images
                // already chosen: for [image, placeholder] the size is 2, so the limit is 3-1=2.
                if (position == detailsImgList.size()-1&&detailsImgList.get(detailsImgList.size()-1).isEmpty()) {
                    imagePicker.setSelectLimit(3-(detailsImgList.size()-1));
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * 加入图库
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries items and came from request code 1 is used.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == 1) {

                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The dialog is dismissed by the handler after updateIcon finishes, or directly
                // when an empty path stops it early.
                showProgressDialog("加载中，请稍后");
                updateIcon(images);

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();

            }
        }
    }

    private void updateIcon(final ArrayList<ImageItem> imageItemList) {
        for (int i = 0; i < imageItemList.size(); i++) {
            String img = imageItemList.get(i).path;
            // An empty path ends the loop at once. Images added in earlier passes stay in the
            // list.
            if ("".equals(img)) {
                ToastUtil.showShortToast(context,"添加失败，请重试");
                dismissProgressDialog();
                return;
            }
            File imgFile;
            try {
                imgFile= PicUtil.zipImage(img);
            } catch (NullPointerException e) {
                imgFile=PicUtil.zipImage("file://"+img);
            }
            ImageBean imageBean=new ImageBean();
            imageBean.setImgFile(imgFile);
            imageBean.setImgPath(img);
            // Each image takes the placeholder's place, and a new placeholder is added while the
            // list has fewer than three entries. For example, adding two images to [placeholder]
            // gives [a, b, placeholder], while a third image leaves no placeholder.
            if (detailsImgList.get(detailsImgList.size()-1).isEmpty()){
                detailsImgList.remove(detailsImgList.size()-1);
            }
            detailsImgList.add(imageBean);
            if (detailsImgList.size()<3){
                detailsImgList.add(new ImageBean());
            }
            detailsImgAdapter.notifyDataSetChanged();
        }
        // Dismissing through the handler queues the call on the main looper, behind the adapter
        // refreshes above.
        handler.sendEmptyMessage(0);
    }
    /**
     * Removes the image at the posted position. If the last entry is then an image, as after
     * removing one from a full set of three, the add cell is restored.
     */
    @Subscriber(tag = "ArbitrationActivityImageUpData")
    public void AArbitrationActivityImageUpData(int position) {
        detailsImgList.remove(position);

        if (!detailsImgList.get(detailsImgList.size()-1).isEmpty()){
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity; its only job is
     * closing the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
        }
    };
    /*提交*/
    private void arbitration() {

        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        String description=activity_arbitration_shuoming_edt.getText().toString().trim();
        if (description==null||description.equals("")){
            ToastUtil.showShortToast(context,"请填写仲裁说明");
            return;
        }
        // The placeholder is removed before collecting, so only chosen images become files, and it
        // is put back afterwards so the grid keeps its add cell.
        if (detailsImgList.get(detailsImgList.size()-1).isEmpty()){
            detailsImgList.remove(detailsImgList.size()-1);
        }
        return_img.clear();
        for (int s=0;s<detailsImgList.size();s++){
            return_img.add(detailsImgList.get(s).getImgFile());
        }
        if (detailsImgList.size()<3){
            detailsImgList.add(new ImageBean());
            detailsImgAdapter.notifyDataSetChanged();
        }
        // At least one image is required; otherwise only a toast is shown and nothing is sent.
        if (return_img!=null&&return_img.size()!=0){
            ShopReturnService.arbitration(context, shop_id, user_id,order_goods_id,description,return_img, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            // On failure the screen stays open so the user can submit again.
                            ToastUtil.showShortToast(context,"提交失败，请重试");
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            try {
                                JSONObject object=new JSONObject(s);
                                if (object.optInt("status")==200) {
                                    // Subscribers of this tag receive the caller's type before the
                                    // screen closes. A non-200 or unparsable response shows
                                    // nothing and leaves the screen open.
                                    EventBus.getDefault().post(type, "ReturnsManagementFragmentUpdata");
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
            });
        }else {
            ToastUtil.showShortToast(context,"请选择凭证");
        }
    }

    @Override
    public void onClick(View view) {
        // The back arrow closes the screen without submitting, and the submit button runs the
        // validation and upload in arbitration().
        switch (view.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_arbitration_submit_btn:
                arbitration();
                break;
        }
    }
}
