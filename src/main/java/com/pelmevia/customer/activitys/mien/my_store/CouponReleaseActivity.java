/*
 * Collects a coupon's kind, total amount, quantity, usage condition and end day, and then submits
 * it. The end day comes from a year-limited date picker whose confirm callback fills validity. On
 * confirm, the "from" extra picks one of two senders: add posts through ShopCouponService with the
 * shop id, and add_coupon posts through ManagerSevice without it. Both senders check the same
 * fields in the same order and stop at the first empty one. A reply whose status is 200 closes the
 * screen, and the server's msg is toasted either way.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.business.ShopCouponService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.TimeUtil;
import com.pelmevia.customer.utils.ToastUtil;
import com.pelmevia.customer.views.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠卷发布
 */
public class CouponReleaseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    private RadioGroup activity_coupon_release_type_rg;
    private RadioButton activity_coupon_release_fixed_rb;
    private EditText activity_coupon_release_fee_edt, activity_coupon_release_num_edt, activity_coupon_release_full_edt;
    private RelativeLayout activity_coupon_release_end_time_rl;
    private TextView activity_coupon_release_end_time_tv;
    private Button activity_coupon_release_ok_btn;

    /**
     * Read once in initView; onClick compares it with exact strings, so the launching intent must
     * carry this extra.
     */
    private String from;
    /**
     * Starts as "fixed" because the fixed button is checked in initView before the change listener
     * exists, so that first check never reaches the listener.
     */
    private String type = "fixed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_release);
        initView();
        initListener();
    }

    private void initView() {
        from = getIntent().getStringExtra("from");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("优惠券发布");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_coupon_release_type_rg = (RadioGroup) findViewById(R.id.activity_coupon_release_type_rg);
        activity_coupon_release_fixed_rb = (RadioButton) findViewById(R.id.activity_coupon_release_fixed_rb);
        activity_coupon_release_fee_edt = (EditText) findViewById(R.id.activity_coupon_release_fee_edt);
        activity_coupon_release_num_edt = (EditText) findViewById(R.id.activity_coupon_release_num_edt);
        activity_coupon_release_full_edt = (EditText) findViewById(R.id.activity_coupon_release_full_edt);
        activity_coupon_release_end_time_rl = (RelativeLayout) findViewById(R.id.activity_coupon_release_end_time_rl);
        activity_coupon_release_end_time_tv = (TextView) findViewById(R.id.activity_coupon_release_end_time_tv);
        activity_coupon_release_ok_btn = (Button) findViewById(R.id.activity_coupon_release_ok_btn);

        // Done before initListener attaches the group listener, so type relies on its field
        // default here.
        activity_coupon_release_fixed_rb.setChecked(true);
        /**
         * 初始化时间
         */
        initEndTimes();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_coupon_release_end_time_rl.setOnClickListener(this);
        activity_coupon_release_ok_btn.setOnClickListener(this);

        /*
          类型选择
         */
        activity_coupon_release_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to the type string sent to the server; other ids leave
                // type unchanged.
                switch (checkedId) {
                    case R.id.activity_coupon_release_fixed_rb:
                        type = "fixed";
                        break;
                    case R.id.activity_coupon_release_luck_rb:
                        type = "luck";
                        break;
                }
            }
        });
    }

    /**
     * Null until the user confirms a date in the picker; then it holds a day in yyyy-MM-dd form,
     * and both senders refuse to submit without it.
     */
    private String validity;

    private TimePickerView pvEndTime;
    private int endChose = 0;

    private void initEndTimes() {
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // A minimum and maximum of the same year limit the picker to the current calendar year.
        pvEndTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR));
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setTitle("结束时间");

        pvEndTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {
                String time = TimeUtil.getTime();
                // The picked day is formatted, passed through TimeUtil, and compared as a number
                // with TimeUtil.getTime(). If it comes out smaller, the wheel snaps back to today.
                // Both TimeUtil results must parse as a long, or parseLong throws.
                if ((Long.parseLong(TimeUtil.getTime(getTime(date), "yyyy-MM-dd"))) < Long.parseLong(time)) {
                    pvEndTime.setTime(new Date());
                }
            }
        });

        //时间选择后回调
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only this confirm callback sets validity; scrolling the wheels alone leaves it
                // unset.
                validity = getTime(date);
                activity_coupon_release_end_time_tv.setText(validity);
                endChose = 1;
            }
        });
    }

    public static String getTime(Date date) {
        // A new formatter is made on each call, and it uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Trims each input, so a field holding only spaces counts as empty. The order of checks (fee,
     * num, full, validity) decides which single toast the user sees when several fields are blank.
     */
    private void add() {
        // Assumes the logged-in user has a shop; the shop id is what sets this path apart from
        // add_coupon.
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        String fee = activity_coupon_release_fee_edt.getText().toString().trim();
        if (fee == null || fee.equals("")) {
            ToastUtil.showLongToast(context, "请填写总金额");
            return;
        }
        String num = activity_coupon_release_num_edt.getText().toString().trim();
        if (num == null || num.equals("")) {
            ToastUtil.showLongToast(context, "请填写数量");
            return;
        }
        String full = activity_coupon_release_full_edt.getText().toString().trim();
        if (full == null || full.equals("")) {
            ToastUtil.showLongToast(context, "请填写使用条件");
            return;
        }

        if (validity == null || validity.equals("")) {
            ToastUtil.showLongToast(context, "请选择有效期");
            return;
        }

        ShopCouponService.add(this, shop_id, user_id, type, fee, num, full, validity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(s);
                    // Any other status keeps the form open so the user can correct it, while msg
                    // is still shown.
                    if (jo.optInt("status") == 200) {
                        finish();
                    }
                    ToastUtil.showLongToast(context, jo.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showLongToast(context, "发布失败，请检查网络后重试");
            }
        });
    }

    /**
     * Same checks and reply handling as add, but the request goes through ManagerSevice and
     * carries no shop id.
     */
    private void add_coupon() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        String fee = activity_coupon_release_fee_edt.getText().toString().trim();
        if (fee == null || fee.equals("")) {
            ToastUtil.showLongToast(context, "请填写总金额");
            return;
        }
        String num = activity_coupon_release_num_edt.getText().toString().trim();
        if (num == null || num.equals("")) {
            ToastUtil.showLongToast(context, "请填写数量");
            return;
        }
        String full = activity_coupon_release_full_edt.getText().toString().trim();
        if (full == null || full.equals("")) {
            ToastUtil.showLongToast(context, "请填写使用条件");
            return;
        }

        if (validity == null || validity.equals("")) {
            ToastUtil.showLongToast(context, "请选择有效期");
            return;
        }
        ManagerSevice.add_coupon(this, user_id, type, fee, num, full, validity, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject jo = null;
                try {
                    jo = new JSONObject(s);
                    if (jo.optInt("status") == 200) {
                        finish();
                    }
                    ToastUtil.showLongToast(context, jo.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showLongToast(context, "发布失败，请检查网络后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_coupon_release_end_time_rl:
                pvEndTime.show();
                break;
            case R.id.activity_coupon_release_ok_btn://确定
                // Only these two caller names submit; any other "from" value makes the confirm
                // button do nothing.
                if (from.equals("StoreManagementActivity")) {
                    add();
                } else if (from.equals("AdminActivity")) {
                    add_coupon();
                }
                break;
        }
    }
}
