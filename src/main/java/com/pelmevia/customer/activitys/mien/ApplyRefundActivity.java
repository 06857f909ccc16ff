/*
 * Lets the user request a refund for an order by entering a reason and attaching up to three
 * photos as proof. onCreate reads order_id, money and pos from the launching Intent, then wires
 * the views, the ImagePicker setup and the listeners. Picked images are compressed into
 * detailsImgList, whose last element is an empty ImageBean acting as the "add" tile while fewer
 * than three photos are attached. Submitting sends the reason and the photo files as multipart
 * parts through applyRefund. On success it posts pos on the "OrderFragmentUpdata" EventBus tag and
 * closes the screen.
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

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.common.entity.v3.order.OrderStatus;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.ImageAdapter;
import com.pelmevia.customer.entitys.ImageBean;
import com.pelmevia.customer.myinterface.GlideImageLoader;
import com.pelmevia.customer.utils.PicUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.InnerGridView;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private TextView amount_money_tv;
    private EditText refund_reason_edit;
    private InnerGridView refund_photo_gv;
    private Button activity_submit_btn;
    /**
     * Holds the attached photos plus, while fewer than three are attached, one trailing empty
     * ImageBean that the grid shows as the add tile; updateIcon, the delete subscriber and refund
     * all depend on that trailing placeholder.
     */
    private List<ImageBean> detailsImgList = new ArrayList<>();
    private ImageAdapter detailsImgAdapter;
    private ImagePicker imagePicker;
    private String order_id;
    private String money;
    /**
     * Replaced in initView by the "pos" extra, or -1 when the caller did not supply it; it is only
     * echoed back in the success event.
     */
    private int pos = 0;
    /**
     * Ignores the message content; updateIcon sends one message after processing a batch so the
     * loading dialog opened in onActivityResult gets dismissed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        // initView must run first because initData and initListener use the views and the picker
        // it assigns.
        initView();
        initData();
        initListener();

    }

    /**
     * 初始化
     */
    private void initView() {
        order_id = getIntent().getStringExtra("order_id");
        money = getIntent().getStringExtra("money");
        pos = getIntent().getIntExtra("pos", -1);
        title_center_text = findViewById(R.id.title_center_text);
        title_back_img = findViewById(R.id.title_back_img);
        title_center_text.setText("申请退款");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        amount_money_tv = findViewById(R.id.amount_money_tv);
        refund_reason_edit = findViewById(R.id.refund_reason_edit);
        refund_photo_gv = findViewById(R.id.refund_photo_gv);
        // Seeds the list with the placeholder so the grid starts with a single add tile.
        detailsImgList.add(new ImageBean());
        detailsImgAdapter = new ImageAdapter(this, detailsImgList, 6);
        refund_photo_gv.setAdapter(detailsImgAdapter);
        activity_submit_btn = findViewById(R.id.activity_submit_btn);
        initImagePicker();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        amount_money_tv.setText(money + "元");
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_submit_btn.setOnClickListener(this);
        refund_photo_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the trailing placeholder opens the picker; taps on real photos do
                // nothing here.
                if (position == detailsImgList.size() - 1 && detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                    // Caps the selection at the free slots: with [A, placeholder] the size is 2,
                    // so the limit is 3 - 1 = 2.
                    imagePicker.setSelectLimit(3 - (detailsImgList.size() - 1));
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /***
     * 图片选择器
     */
    private void initImagePicker() {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                  //显示拍照按钮
        imagePicker.setCrop(false);                        //是否裁剪
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(3);    //选中数量限制
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; any other result code, such as a cancel, is ignored
        // without feedback.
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

    /**
     * 动态刷新上传图片
     */
    private void updateIcon(final ArrayList<ImageItem> images) {
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).path;
            File file = null;
            // An empty path stops the whole batch, but images added earlier in the loop stay in
            // the list.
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
            ImageBean bean = new ImageBean();
            bean.setImgFile(file);
            bean.setImgPath(path);
            // Drops the placeholder before appending so it stays last after the new photo is
            // added.
            if (detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
                detailsImgList.remove(detailsImgList.size() - 1);
            }
            detailsImgList.add(bean);
            // Re-adds the placeholder only while the list is below three entries; tracing [E]
            // through three picks gives [A, E], then [A, B, E], then [A, B, C] with no add tile.
            if (detailsImgList.size() < 3) {
                detailsImgList.add(new ImageBean());
            }
            detailsImgAdapter.notifyDataSetChanged();
        }
        handler.sendEmptyMessage(0);
    }

    @Subscriber(tag = "ApplyRefundActivityImageUpData")
    public void ApplyRefundActivityImageUpData(int position) {
        detailsImgList.remove(position);
        if (!detailsImgList.get(detailsImgList.size() - 1).isEmpty()) {
            detailsImgList.add(new ImageBean());
        }
        detailsImgAdapter.notifyDataSetChanged();
    }

    /**
     * 退款
     */
    private void refund() {
        String reason = refund_reason_edit.getText().toString().trim();
        // The reason is trimmed first, so whitespace-only input is rejected too.
        if (reason == null || reason.equals("")) {
            ToastUtil.showShortToast(context, "请输入退款原因");
            return;
        }
        List<File> files = new ArrayList<>();
        // The placeholder tile is skipped, so only image files are sent and the grid keeps it.
        for (int i = 0; i < detailsImgList.size(); i++) {
            if (!detailsImgList.get(i).isEmpty()) {
                files.add(detailsImgList.get(i).getImgFile());
            }
        }
        // At least one real photo is required before anything is sent.
        if (files == null || files.size() == 0) {
            ToastUtil.showShortToast(context, "请上传凭证");
            return;
        }
        Map<String, RequestBody> file_map = new HashMap<>();
        for (File f : files) {
            MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
            // The key embeds the filename so each part is sent as field "voucher[]" with that
            // filename; files sharing a name overwrite each other in the HashMap and only one is
            // sent.
            file_map.put("voucher[]\"; filename=\"" + f.getName(), RequestBody.create(MEDIA_TYPE_PNG, f));
        }
        showProgressDialog("");
        Flowable orderStatusFlowable = RetrofitClient.getInstance(context).getApiService().applyRefund(order_id, reason, file_map);
        RestHelper.getInstance().subscribe(orderStatusFlowable, new BaseSubscriber<OrderStatus>(context) {
            @Override
            public void onSuccess(OrderStatus orderStatus, int count) {
                dismissProgressDialog();
                // Hands the list position back to whoever listens on this tag before the screen
                // closes.
                EventBus.getDefault().post(pos, "OrderFragmentUpdata");
                finish();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable error) {
                dismissProgressDialog();
                // The loading dialog is closed and the server or network message is shown, leaving
                // the form filled in so the user can retry.
                ToastUtil.showShortToast(context, error.message);
            }
        });

    }

    /**
     * Routes the title back arrow to finish and the submit button to refund.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_submit_btn:
                refund();
                break;
        }
    }
}
