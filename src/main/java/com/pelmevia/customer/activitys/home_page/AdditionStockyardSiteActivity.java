/*
 * Form that creates or edits one delivery address: consignee, phone, a place chosen in
 * SelectAddressActivity, and a door number. When started with an "address_bean" extra, it prefills
 * the fields and coordinates from that bean and sends its address id with the save. Without the
 * extra, the id goes as an empty string. Saving checks the four fields, then posts them with the
 * stored coordinates through UserService.address. On status 200 it finishes with result code 1110,
 * which the address list uses to reload.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.SelectAddressActivity;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加新的收货地址列表
 */
public class AdditionStockyardSiteActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private Button activity_addition_stockyard_site_ok_btn;
    private EditText activity_addition_stockyard_site_name_edt;
    private EditText activity_addition_stockyard_site_phone_edt;
    /**
     * Set only when editing an existing address; null means a new one.
     */
    private UserAddressBean address_bean;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private EditText et_number;
    /**
     * Coordinates sent with the save. They come from the bean when editing and are replaced by
     * each pick in the location screen. For a new address they stay null until a place is picked.
     */
    private String lat_start;
    private String long_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addition_stockyard_site);
        initView();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the location picker opened from rl_address. Its "name" fills the
        // address text, and "long" and "lat" replace the coordinates, so text and position change
        // together.
        if (resultCode == RESULT_OK && requestCode == 2) {
            String name = data.getStringExtra("name");
            tv_address.setText(name);
            long_start = data.getStringExtra("long");
            lat_start = data.getStringExtra("lat");

        }

    }

    private void initView() {
        address_bean = (UserAddressBean) getIntent().getSerializableExtra("address_bean");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("收货地址");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_addition_stockyard_site_name_edt = (EditText) findViewById(R.id.activity_addition_stockyard_site_name_edt);
        activity_addition_stockyard_site_phone_edt = (EditText) findViewById(R.id.activity_addition_stockyard_site_phone_edt);
        activity_addition_stockyard_site_ok_btn = (Button) findViewById(R.id.activity_addition_stockyard_site_ok_btn);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_number = (EditText) findViewById(R.id.et_number);
        // initData() writes into the views, so it must run after all the findViewById calls above.
        if (address_bean != null) {
            initData();
        }
    }

    private void initData() {
        activity_addition_stockyard_site_name_edt.setText(address_bean.getConsignee());
        activity_addition_stockyard_site_phone_edt.setText(address_bean.getPhone());
        tv_address.setText(address_bean.getAddress());
        et_number.setText(address_bean.getAddre_num());
        lat_start = address_bean.getLat_v();
        long_start = address_bean.getLon_v();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_addition_stockyard_site_ok_btn.setOnClickListener(this);
        rl_address.setOnClickListener(this);
    }

    /**
     * 保存收货地址
     */
    private void address() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();
        // An empty id is sent for a new address; the bean's id is sent when editing.
        String user_address_id = "";
        if (address_bean != null) {
            user_address_id = address_bean.getUser_address_id();
        }
        // Fields are checked in on-screen order. The first empty one shows its toast and stops the
        // save, so only one message appears per tap.
        String consignee = activity_addition_stockyard_site_name_edt.getText().toString().trim(); // 收货人
        if (consignee == null || consignee.equals("")) {
            ToastUtil.showShortToast(context, "请填写收货人");
            return;
        }
        String phone = activity_addition_stockyard_site_phone_edt.getText().toString().trim(); // 手机号码
        if (phone == null || phone.equals("")) {
            ToastUtil.showShortToast(context, "请填写手机号码");
            return;
        }
        // The address text is never typed here; it comes from the picker result or from the bean.
        String address = tv_address.getText().toString().trim(); // 详细地址
        if (address == null || address.equals("")) {
            ToastUtil.showShortToast(context, "请选择详细地址");
            return;
        }
        String addre_num = et_number.getText().toString().trim(); // 门牌号
        if (addre_num == null || addre_num.equals("")) {
            ToastUtil.showShortToast(context, "请填写门牌号");
            return;
        }

        // The coordinates are not checked and are sent as they are.
        UserService.address(this, user_id, user_address_id, consignee, phone, address, addre_num, lat_start, long_start, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int status = jsonObject.optInt("status");
                    // Any other status, or a network failure, shows save_failed and keeps the form
                    // open with its input. A reply that is not JSON only prints the stack trace.
                    if (status == 200) {
                        setResult(1110); // 添加收货地址
                        finish();
                    } else {
                        ToastUtil.showLongToast(AdditionStockyardSiteActivity.this, getResources().getString(R.string.save_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showLongToast(AdditionStockyardSiteActivity.this, getResources().getString(R.string.save_failed));
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // Back finishes without setting a result, so the list screen does not reload.
                finish();
                break;
            case R.id.activity_addition_stockyard_site_ok_btn:
                address();
                break;
            case R.id.rl_address:
                // The picker gets type "1" and request code 2, the code matched in
                // onActivityResult().
                startActivityForResult(new Intent(this, SelectAddressActivity.class).putExtra("type", "1"), 2);
                break;
        }
    }


}
