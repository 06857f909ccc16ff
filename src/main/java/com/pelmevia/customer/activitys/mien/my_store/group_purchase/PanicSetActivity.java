/*
 * Builds a time-limited sale setting for one goods item from a price, a quantity, a refund choice
 * and an end date, and sends it through ShopSaleService.set_grab. onCreate sets the layout, and
 * initView must then bind the widgets and create the picker before initListener wires listeners
 * onto them. The radio and picker listeners keep is_return and end_time up to date, and setGrab
 * reads these together with the price and quantity fields when confirm is pressed. On status 200
 * it posts three EventBus refresh tags and finishes, and it shows the server's msg after any
 * parsed reply.
 */
package com.pelmevia.customer.activitys.mien.my_store.group_purchase;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pelmevia.customer.business.ShopSaleService;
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
import org.simple.eventbus.EventBus;

public class PanicSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "goods_id" intent extra and forwarded as is; it is null when the launching
     * intent lacks that extra.
     */
    private String goods_id;

    private ImageView title_back_img;
    private TextView title_center_text;

    private EditText activity_panic_set_price_edt;//抢购价
    private EditText activity_panic_set_num_edt;//数量
    private RadioGroup activity_panic_set_is_return_rg;//能否退款
    private RadioButton activity_panic_set_close_rb,activity_panic_set_open_rb;//退款
    private RelativeLayout activity_panic_set_time_rl;//结束时间
    private TextView activity_panic_set_time_tv ;//显示时间
    private Button activity_panic_set_ok_btn;//确定按钮

    /**
     * The default "1" matches the allow button that initView checks, because that check happens
     * before any listener could report it.
     */
    private String is_return = "1";//是否退款 1：允许，2，不允许

    /**
     * Null until a date is confirmed in the picker; setGrab blocks submission while it is null or
     * empty.
     */
    private String end_time;//截止时间
    private int endChose = 0;
    private TimePickerView pvEndTime;//结束时间选择器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_set);
        initView();
        initListener();

    }

    private void initView() {


        goods_id = getIntent().getStringExtra("goods_id");

        title_center_text = (TextView)findViewById(R.id.title_center_text);
        title_back_img = (ImageView)findViewById(R.id.title_back_img);

        title_center_text.setText("设置抢购");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_panic_set_price_edt = (EditText)findViewById(R.id.activity_panic_set_price_edt);//抢购价
        activity_panic_set_num_edt = (EditText)findViewById(R.id.activity_panic_set_num_edt);//数量
        activity_panic_set_is_return_rg = (RadioGroup)findViewById(R.id.activity_panic_set_is_return_rg);//允许退款
        activity_panic_set_close_rb = (RadioButton)findViewById(R.id.activity_panic_set_close_rb);//不允许
        activity_panic_set_open_rb = (RadioButton)findViewById(R.id.activity_panic_set_open_rb);//允许
        activity_panic_set_time_rl = (RelativeLayout)findViewById(R.id.activity_panic_set_time_rl);//结束时间
        activity_panic_set_time_tv = (TextView)findViewById(R.id.activity_panic_set_time_tv);//显示时间
        activity_panic_set_ok_btn = (Button)findViewById(R.id.activity_panic_set_ok_btn);//确定

        // Done before the radio listener is attached, so this initial selection never reaches
        // onCheckedChanged.
        activity_panic_set_open_rb.setChecked(true);

        //初始化结束时间选择器
        initEndTimes();
    }

    private void initListener() {

        title_back_img.setOnClickListener(this);//返回

        activity_panic_set_time_rl.setOnClickListener(this);//结束时间
        activity_panic_set_ok_btn.setOnClickListener(this);//确定

        //限制输入的内容（最多输入两位小数）
        activity_panic_set_price_edt.addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Number of decimals is length - 1 - index of "."; "8.999" gives 5 - 1 - 1 =
                    // 3, so it is cut to index + 3 = 4 characters, "8.99", with the cursor placed
                    // at the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText calls back into this watcher; the new text has two decimals, so
                        // that nested call makes no further change.
                        activity_panic_set_price_edt.setText(s);
                        activity_panic_set_price_edt.setSelection(s.length());
                    }
                }
                // Since substring(0) is the whole trimmed text, only a field holding just "."
                // matches; it is rewritten as "0." and the cursor sits after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    activity_panic_set_price_edt.setText(s);
                    activity_panic_set_price_edt.setSelection(2);
                }

                // A leading zero must be followed by ".": "07" is reduced to "0" with the cursor
                // at 1, while "0.7" stays. This works on the local s, possibly already truncated
                // above.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        activity_panic_set_price_edt.setText(s.subSequence(0, 1));
                        activity_panic_set_price_edt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        activity_panic_set_is_return_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Ids other than the two buttons hit default and keep the previous value.
                switch (checkedId){
                    case R.id.activity_panic_set_open_rb://允许
                        is_return = "1";
                        break;
                    case R.id.activity_panic_set_close_rb://不允许
                        is_return = "2";
                        break;
                    default:
                        break;
                }

            }
        });

    }

    private void initEndTimes() {
        // 结束时间
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setTitle("结束时间");
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The confirmed date is stored as yyyy-MM-dd text and shown in the row; this is
                // the value sent as the end time.
                end_time = getTime(date);
                activity_panic_set_time_tv.setText(end_time);
                endChose = 1;

            }
        });
        pvEndTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {
                // While scrolling, the selected day and the current time are both parsed as longs;
                // if the selected value is smaller, the picker jumps back to the current date.
                String currentTime = TimeUtil.getTime();
                String selectTime = getTime(date);
                if (Long.parseLong(TimeUtil.getTime(selectTime, "yyyy-MM-dd")) < Long.parseLong(currentTime)) {
                    pvEndTime.setTime(new Date());
                }
            }
        });

    }

    /**
     * 将DATE类型转换为String类型  yyyy-MM-dd
     * @param date
     * @return
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        // Each call builds its own formatter; the result is a four-digit year, then a two-digit
        // month and day, separated by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void setGrab() {

        // Both ids come from the stored login info, read again on every confirm.
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();

        // Validation goes price, quantity, end date; the first failing check shows a toast and
        // stops before anything is sent.
        String group_price = activity_panic_set_price_edt.getText().toString().trim();//抢购价
        if (group_price == null || group_price.equals("")){
            ToastUtil.showLongToast(this,"请填写抢购价格");
            return;
        }
        // Used only to reject zero inputs such as "0" or "0.00"; the trimmed text, not this
        // double, is what the request carries.
        double num = Double.parseDouble(group_price);
        if (num == 0){
            ToastUtil.showLongToast(this,"抢购价格不能为0");
            return;
        }
        String group_num = activity_panic_set_num_edt.getText().toString().trim();
        if (group_num == null || group_num.equals("")){
            ToastUtil.showLongToast(this,"请填写抢购数量");
            return;
        }
        // Parsed as a double, so a fractional quantity such as "2.5" passes this zero check and is
        // sent exactly as typed.
        double nums = Double.parseDouble(group_num);
        if (nums == 0){
            ToastUtil.showLongToast(this,"抢购数量不能为0");
            return;
        }
        if (end_time == null || end_time.equals("")){
            ToastUtil.showLongToast(this,"请填写结束时间");
            return;
        }
        // All fields are sent as strings, with is_return as "1" or "2" from the radio group.
        ShopSaleService.set_grab(this, shop_id,  user_id,  goods_id, group_price,  group_num,  is_return,  end_time, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject response = new JSONObject(responseString);
                    int status_code = response.optInt("status");

                    // Status 200 is the only success case: the three EventBus posts use matching
                    // event and tag strings so the subscribers for those tags reload, after which
                    // the activity finishes.
                    if (status_code == 200){
                        EventBus.getDefault().post("FragmentMineOrdersUpData", "FragmentMineOrdersUpData");
                        EventBus.getDefault().post("FragmentMinePanicBuyingData", "FragmentMinePanicBuyingData");
                        EventBus.getDefault().post("FragmentMineGroupBuyingData", "FragmentMineGroupBuyingData");
                        finish();
                    }
                    // Runs for every reply that parses as JSON, so the server's msg is shown on
                    // both success and rejection.
                    ToastUtil.showLongToast(context,response.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Request failures land here with a fixed toast; the inputs are kept so the user
                // can retry.
                ToastUtil.showLongToast(context,"网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initListener: back finishes, the time row shows
        // the picker, and confirm runs setGrab.
        switch (v.getId()) {

            case R.id.title_back_img://返回
                finish();
                break;
            case R.id.activity_panic_set_time_rl://结束时间
                pvEndTime.show();
                break;
            case R.id.activity_panic_set_ok_btn://确定
                setGrab();
                break;

            default:
                break;
        }

    }
}
