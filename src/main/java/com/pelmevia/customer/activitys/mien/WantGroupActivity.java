/*
 * Collects a group-buy offer for one goods item: a price, a head count and an end date, and
 * submits it with NewService.set_user_group. The goods come from the "goodsDetails" intent extra,
 * which supplies the goods id at submit time. The end date is chosen in a year-month-day
 * TimePickerView that is built in initView, shown from onClick, and stored in end_time only when
 * it is not before today. setUserGroup checks the fields in a fixed order and stops at the first
 * failure with a toast; on status 200 the activity closes.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.NewService;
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

public class WantGroupActivity extends BaseActivity implements View.OnClickListener {

    //标题栏相关
    private TextView title_center_text;
    private ImageView title_back_img;

    private EditText activity_want_group_price_edt;
    private EditText activity_want_group_num_edt;
    private RelativeLayout activity_want_group_time_rl;
    private TextView activity_want_group_time_tv;
    private Button activity_want_group_ok_btn;


    private String delivery;
    private String is_return = "1";

    //时间选择器
    private TimePickerView pvEndTime;
    /**
     * Set to 1 once a valid end date has been stored.
     */
    private int endChose = 0;
    private String goods_id;
    private String from;
    /**
     * The chosen end date as a yyyy-MM-dd string. It stays null until a date of today or later is
     * picked, and setUserGroup refuses to submit without it.
     */
    private String end_time;
    /**
     * Read from the intent in initView; setUserGroup reads getGoods().getGoods_id() from it.
     */
    private GoodsDetailsBean goodsDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_group);
        initView();

        initListener();
    }

    private void initView() {

        from = getIntent().getStringExtra("from");
        //获取传递的参数
        goodsDetails = (GoodsDetailsBean) getIntent().getSerializableExtra("goodsDetails");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("我要组团");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_want_group_price_edt = (EditText) findViewById(R.id.activity_want_group_price_edt);
        activity_want_group_num_edt = (EditText) findViewById(R.id.activity_want_group_num_edt);
        activity_want_group_time_rl = (RelativeLayout) findViewById(R.id.activity_want_group_time_rl);
        activity_want_group_time_tv = (TextView) findViewById(R.id.activity_want_group_time_tv);
        activity_want_group_ok_btn = (Button) findViewById(R.id.activity_want_group_ok_btn);

        // The picker is built here, so it exists before onClick can show it.
        initEndTimes();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_want_group_time_rl.setOnClickListener(this);
        activity_want_group_ok_btn.setOnClickListener(this);
    }

    /**
     * 初始化时间选择器
     */
    private void initEndTimes() {
        //默认选中当前时间
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);

        Calendar calendar = Calendar.getInstance();
        pvEndTime.setTime(new Date());

        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setTitle("结束时间");
        //时间选择后回调
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                // Both dates are formatted by getTime, passed through TimeUtil.getTime with the
                // same pattern and parsed as longs, so the days are compared as numbers.
                String nowTime = TimeUtil.getTime(getTime(new Date()), "yyyy-MM-dd");
                String chooseTime = TimeUtil.getTime(getTime(date), "yyyy-MM-dd");
                long choose = Long.parseLong(chooseTime);
                long now = Long.parseLong(nowTime);

                // The same day counts as valid because only a strictly smaller value is rejected;
                // an earlier day resets the prompt text and leaves end_time as it was.
                if (choose < now) {
                    activity_want_group_time_tv.setText("请选择结束时间");
                } else {
                    end_time = getTime(date);
                    activity_want_group_time_tv.setText(end_time);
                    endChose = 1;
                }

            }
        });

        //弹出时间选择器后，实时回调
        pvEndTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {

                // While the wheels scroll, a day before today snaps the picker back to today; here
                // "now" comes from the no-argument TimeUtil.getTime.
                String nowTime = TimeUtil.getTime();
                String chooseTime = TimeUtil.getTime(getTime(date), "yyyy-MM-dd");
                long choose = Long.parseLong(chooseTime);
                long now = Long.parseLong(nowTime);

                if (choose < now) {
                    pvEndTime.setTime(new Date());
                }
            }
        });
    }

    /**
     * Builds a new formatter on each call; the pattern gives a four-digit year and a two-digit
     * month and day, joined by hyphens.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * 设置团购
     */
    private void setUserGroup() {

        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        String group_price = activity_want_group_price_edt.getText().toString().trim();
        String people_number = activity_want_group_num_edt.getText().toString().trim();
        // Checks run in this order: price present, price numeric and non-zero, count present and
        // non-zero, end date chosen. Each failure shows a toast and returns before any request is
        // made.
        if (group_price == null || group_price.equals("")) {
            ToastUtil.showShortToast(context, "请填写团购价格");
            return;
        } else {
            try {
                // Only a value equal to zero is rejected here; for example, "0.00" parses to 0 and
                // is refused.
                if (Double.parseDouble(group_price) == 0) {
                    ToastUtil.showLongToast(this, "团购价格不能为0");
                    return;
                }
            } catch (NumberFormatException e) {
                ToastUtil.showShortToast(context, "请填写团购价格");
                return;
            }
        }
        if (people_number == null || people_number.equals("")) {
            ToastUtil.showShortToast(context, "请填写团购人数");
            return;
        } else if (Integer.parseInt(people_number) == 0) {
            ToastUtil.showLongToast(this, "团购人数不能为0");
            return;
        }
        if (end_time == null || end_time.equals("")) {
            ToastUtil.showShortToast(context, "请选择团购结束时间");
            return;
        }

        // The goods id, price, count, end date and user id are sent as the strings the user
        // entered or chose.
        NewService.set_user_group(context, goodsDetails.getGoods().getGoods_id(), group_price, people_number, end_time
        , user_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // The server msg is shown either way, but the screen closes only on status
                    // 200.
                    if (jsonObject.optInt("status") == 200){

                        ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                        finish();
                    }else {
                        ToastUtil.showShortToast(context,jsonObject.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // On a network failure the form stays filled so it can be submitted again.
                ToastUtil.showShortToast(context, "网络请求失败，请稍后重试");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.activity_want_group_time_rl:
                pvEndTime.show();
                break;

            case R.id.activity_want_group_ok_btn:
                setUserGroup();
                break;
        }
    }

    private void initData() {



    }
}
