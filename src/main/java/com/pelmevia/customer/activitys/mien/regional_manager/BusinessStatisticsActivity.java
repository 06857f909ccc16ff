/*
 * Loads paged business statistics for the logged-in user from RegionalService.statistics and shows
 * two amounts plus a list of records, filtered by a start and end date that the user picks.
 * onCreate runs initView, which finds the views, starts a first page-1 load and builds both date
 * pickers; initListener then wires clicks and pull-to-refresh. The fields page, business_start,
 * business_end, statisticsBean and commonAdapter are shared state that statistics() reads and
 * updates. A top pull, a confirmed date or onRestart resets page to 1 and replaces the data. A
 * bottom pull increments page and appends, and the increment is undone when that load fails.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.customer.adapters.StatisticsAdapter;
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.entitys.StatisticsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.TimeUtil;
import com.pelmevia.customer.views.InnerListView;
import com.pelmevia.customer.views.TimePickerView;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so one onClick switch on the view id routes the back
 * arrow, the title text, both date rows and the withdraw button.
 */
public class BusinessStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout title_activity_business_statistics_menu;
    private TextView title_center_text, title_right_text,
            activity_business_statistics_balance_tv,
            activity_business_statistics_commission_tv,
            activity_business_statistics_start_time_tv,
            activity_business_statistics_end_time_tv;
    private ImageView title_back_img;
    private Button activity_business_statistics_withdrawals_btn;
    private RelativeLayout activity_business_statistics_start_time_rl,
            activity_business_statistics_end_time_rl;
    private SwipyRefreshLayout activity_business_statistics_srl;
    private InnerListView activity_business_statistics_lv;
    private StatisticsAdapter commonAdapter;
    /**
     * Null until the first successful full load. onRefresh relies on that null to turn any pull
     * into a page-1 reload, which keeps the append path from running without a bean.
     */
    private StatisticsBean statisticsBean;
    /**
     * page is 1-based. It grows through bottom pulls, goes back when such a pull fails, and is
     * reset to 1 by top pulls, date picks and onRestart.
     */
    private int page = 1, startChose = 0, endChose = 0;
    /**
     * Both hold yyyyMMdd strings made by getTime and are passed unchanged to
     * RegionalService.statistics. Each stays null until its picker is confirmed, so the first load
     * sends two nulls.
     */
    private String business_start, business_end;
    private TimePickerView pvStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_statistics);
        // initView must come first: initListener attaches listeners to the views that initView
        // looks up, and would dereference null fields otherwise.
        initView();
        initListener();
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FDA649"), false);
    }

    private void initView() {
        title_activity_business_statistics_menu = (RelativeLayout) findViewById(R.id.title_activity_business_statistics_menu);
        title_activity_business_statistics_menu.setBackgroundColor(Color.parseColor("#FDA649"));
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("业务统计");
        title_right_text.setText("区域经理提现说明");
        title_back_img.setVisibility(View.VISIBLE);
        title_right_text.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_business_statistics_balance_tv = (TextView) findViewById(R.id.activity_business_statistics_balance_tv);
        activity_business_statistics_commission_tv = (TextView) findViewById(R.id.activity_business_statistics_commission_tv);
        activity_business_statistics_withdrawals_btn = (Button) findViewById(R.id.activity_business_statistics_withdrawals_btn);
        activity_business_statistics_start_time_rl = (RelativeLayout) findViewById(R.id.activity_business_statistics_start_time_rl);
        activity_business_statistics_start_time_tv = (TextView) findViewById(R.id.activity_business_statistics_start_time_tv);
        activity_business_statistics_end_time_rl = (RelativeLayout) findViewById(R.id.activity_business_statistics_end_time_rl);
        activity_business_statistics_end_time_tv = (TextView) findViewById(R.id.activity_business_statistics_end_time_tv);
        activity_business_statistics_srl = (SwipyRefreshLayout) findViewById(R.id.activity_business_statistics_srl);
        activity_business_statistics_lv = (InnerListView) findViewById(R.id.activity_business_statistics_lv);
        // This first request goes out with page 1 and no dates chosen.
        statistics(true);
        // The start picker's confirm listener calls pvEndTime.setTime, so initEndTimes must also
        // have run before the user can confirm a start date; both run here during onCreate.
        initStartTimes();
        initEndTimes();
    }

    /**
     * Called only after a successful full load. It writes the two amount strings and builds a
     * fresh adapter over the bean's record list. Appends in statistics(false) add to
     * statisticsBean.getRecord() and then notify this adapter.
     */
    private void initData() {
        activity_business_statistics_balance_tv.setText(statisticsBean.getEstimated_amount());
        activity_business_statistics_commission_tv.setText(statisticsBean.getRoyalty_amount());
        commonAdapter = new StatisticsAdapter(this, statisticsBean.getRecord());
        activity_business_statistics_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        title_right_text.setOnClickListener(this);
        activity_business_statistics_start_time_rl.setOnClickListener(this);
        activity_business_statistics_end_time_rl.setOnClickListener(this);
        activity_business_statistics_withdrawals_btn.setOnClickListener(this);
        activity_business_statistics_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top, or any pull before a first load has succeeded, restarts at
                // page 1 and replaces the data. A pull from the bottom asks for the next page and
                // appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || statisticsBean == null) {
                    page = 1;
                    statistics(true);
                } else {
                    page++;
                    statistics(false);
                }
            }
        });

    }

    //时间选择器
    private TimePickerView pvEndTime;

    //初始化开始时间
    private void initStartTimes() {
        // The picker opens on today and does not wrap around at the ends of its wheels.
        pvStartTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar.getInstance();
        pvStartTime.setTime(new Date());
        pvStartTime.setTitle("开始时间");
        pvStartTime.setCyclic(false);
        pvStartTime.setCancelable(true);
        //返回当前选择的时间改变时的通知事件
        pvStartTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {
                Date presentTime = new Date();
                String startTime = TimeUtil.getTime(getTime(date), "yyyyMMdd");
                String presentTimes = TimeUtil.getTime(getTime(presentTime), "yyyyMMdd");
                String endTime = null;
                if (endDate != null) {
                    endTime = TimeUtil.getTime(getTime(endDate), "yyyyMMdd");
                }
                // Once an end date has been confirmed, the start may not pass it. Without one, the
                // start may not pass today.
                if (endDate != null) {
                    if (Long.parseLong(startTime) > Long.parseLong(endTime)) {
                        pvStartTime.setTime(endDate);
                    }
                } else {
                    if (Long.parseLong(startTime) > Long.parseLong(presentTimes)) {
                        pvStartTime.setTime(new Date());
                    }
                }
            }
        });

        pvStartTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Confirming a start date stores it as the query start and remembers the Date so
                // the end picker can bound its scroll. It then reloads from page 1, replacing what
                // is shown.
                business_start = getTime(date);
                activity_business_statistics_start_time_tv.setText(business_start);
                startDate = date;
                // The end picker is set back to today each time a new start is confirmed.
                pvEndTime.setTime(new Date());
                page = 1;
                statistics(true);
            }
        });
    }

    /**
     * The last confirmed picks, null until each picker is confirmed. Each is read by the other
     * picker's scroll listener to keep start no later than end.
     */
    private Date startDate;
    private Date endDate;

    //初始化结束时间
    private void initEndTimes() {
        pvEndTime = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY);
        Calendar.getInstance();
        pvEndTime.setTime(new Date());
        pvEndTime.setCyclic(false);
        pvEndTime.setCancelable(true);
        pvEndTime.setTitle("结束时间");
        //返回当前选择的时间改变时的通知事件
        pvEndTime.setOnItemSelectListener(new TimePickerView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Date date) {
                // Stays empty when no start is confirmed. It is only parsed inside the startDate
                // != null branch, so the empty string never reaches Long.parseLong.
                String startTime = "";
                if (startDate != null) {
                    startTime = TimeUtil.getTime(getTime(startDate), "yyyyMMdd");
                }
                String endTime = TimeUtil.getTime(getTime(date), "yyyyMMdd");
                Date presentTime = new Date();
                String presentTimes = TimeUtil.getTime(getTime(presentTime), "yyyyMMdd");

                if (Long.parseLong(endTime) > Long.parseLong(presentTimes)) {
                    pvEndTime.setTime(presentTime);
                } else if (startDate != null) {
                    if (Long.parseLong(endTime) < Long.parseLong(startTime)) {
                        pvEndTime.setTime(startDate);
                    }
                }
            }
        });
        pvEndTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Confirming an end date mirrors the start picker: it stores the string and the
                // Date, updates the label, and reloads from page 1.
                business_end = getTime(date);
                endDate = date;
                activity_business_statistics_end_time_tv.setText(business_end);
                endChose = 1;
                page = 1;
                statistics(true);
            }
        });
    }

    /**
     * Formats with a new SimpleDateFormat on each call, using the default locale and time zone. It
     * yields an eight-digit string that serves both as the query value and as input to the
     * pickers' numeric comparisons.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    /**
     * When top is true, the bean is replaced and the adapter rebuilt. When it is false, the next
     * page's records are appended to the list already shown. The spinner is stopped on every
     * outcome: in onFailure and in the finally block.
     */
    private void statistics(final boolean top) {
        // Sends the logged-in user's id, both date strings (possibly null) and page as a decimal
        // string.
        RegionalService.statistics(this,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                business_start, business_end, page + "", new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Only a load-more undoes its increment, so the next bottom pull asks for
                        // the same page again. A full load leaves page at 1.
                        if (!top) {
                            page--;
                        }
                        activity_business_statistics_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String
                            responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // Success is decided by the status field in the body, not by the HTTP
                            // code. optInt returns 0 when the field is missing, so such a body
                            // counts as a failure.
                            if (jsonObject.optInt("status") == 200) {
                                if (top) {
                                    // A full load throws away the old bean and rebuilds the
                                    // adapter through initData.
                                    statisticsBean = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<StatisticsBean>() {
                                    }.getType());
                                    initData();
                                } else {
                                    StatisticsBean temp = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<StatisticsBean>() {
                                    }.getType());
                                    // The append path needs an earlier full load, because
                                    // statisticsBean and commonAdapter are both dereferenced here.
                                    // When the status is not 200, nothing changes, and page goes
                                    // back to its previous value.
                                    statisticsBean.getRecord().addAll(temp.getRecord());
                                    commonAdapter.notifyDataSetChanged();
                                }
                            } else if (!top) {
                                // A non-200 status on a full load changes nothing: the old amounts
                                // and rows stay on screen.
                                page--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!top) {
                                page--;
                            }
                        } finally {
                            // Stops the spinner even when a runtime exception escapes the branches
                            // above.
                            activity_business_statistics_srl.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads page 1 using whatever dates are still selected.
        page = 1;
        statistics(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                this.finish();
                break;
            case R.id.title_right_text:
                // Passes a "from" extra; what AboutUsActivity shows for that value is decided
                // there.
                startActivity(new Intent(context, AboutUsActivity.class).putExtra("from", "regional_cash_declaration"));
                break;
            case R.id.activity_business_statistics_start_time_rl:
                pvStartTime.show();
                break;
            case R.id.activity_business_statistics_end_time_rl:
                pvEndTime.show();
                break;
            case R.id.activity_business_statistics_withdrawals_btn:
                // Passes two string extras; WithdrawCashActivity reads them to know where it was
                // opened from.
                startActivity(new Intent(context, WithdrawCashActivity.class).putExtra("from", "BusinessStatisticsActivity").putExtra("cash_declaration", "regional_cash_declaration"));
                break;
        }
    }
}
