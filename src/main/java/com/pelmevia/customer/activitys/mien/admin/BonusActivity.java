/*
 * Shows bonus figures for a chosen number of days and lets an administrator save a bonus
 * proportion. initView loads the day options from a string array, restores the last chosen day
 * through LoginUserInfoUtil (default "8"), preselects it in the spinner and calls bonus to load
 * the figures. bonus posts the user, day and bonus_proportion, stores the parsed result in
 * managerBonusBean, and then either refills the labels through initData or, once the OK button has
 * set type to 291, closes the screen. Changing the spinner saves the new day and reloads, and a
 * text watcher limits the proportion field to whole numbers from 0 to 100.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.ManagerBonusBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private TextView activity_bonus_today_tv;
    private EditText activity_bonus_day_edt;
    private TextView activity_bonus_day_today_tv;
    private TextView activity_bonus_revenue_tv;
    private TextView activity_bonus_proportion_price_tv;
    private EditText activity_bonus_proportion_edt;
    private TextView activity_bonus_integral_tv;
    private TextView activity_bonus_average_integral_tv;
    private Button activity_bonus_ok_btn;
    private ManagerBonusBean managerBonusBean;
    /**
     * Only the OK button sets this, to 291. bonus() reads it to decide whether a successful answer
     * closes the screen or only refreshes the labels. Nothing resets it.
     */
    private int type;
    /**
     * Day count sent with every request. initView replaces it with the saved value, and later
     * spinner selections replace it again.
     */
    private String day = "8";
    /**
     * Stays empty for every load until the OK button copies the edit field into it. After that,
     * spinner reloads send the copied value too.
     */
    private String bonus_proportion = "";
    private Spinner activity_bonus_day_sp;
    private String[] days;
    /**
     * True until the spinner's first selection callback has been skipped, so that callback does
     * not start a second load.
     */
    private boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("分红管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_bonus_today_tv = (TextView) findViewById(R.id.activity_bonus_today_tv);
        activity_bonus_day_edt = (EditText) findViewById(R.id.activity_bonus_day_edt);
        activity_bonus_day_today_tv = (TextView) findViewById(R.id.activity_bonus_day_today_tv);
        activity_bonus_revenue_tv = (TextView) findViewById(R.id.activity_bonus_revenue_tv);
        activity_bonus_proportion_price_tv = (TextView) findViewById(R.id.activity_bonus_proportion_price_tv);
        activity_bonus_proportion_edt = (EditText) findViewById(R.id.activity_bonus_proportion_edt);
        activity_bonus_integral_tv = (TextView) findViewById(R.id.activity_bonus_integral_tv);
        activity_bonus_average_integral_tv = (TextView) findViewById(R.id.activity_bonus_average_integral_tv);
        activity_bonus_ok_btn = (Button) findViewById(R.id.activity_bonus_ok_btn);
        activity_bonus_day_sp = (Spinner) findViewById(R.id.activity_bonus_day_sp);
        days = getResources().getStringArray(R.array.spingarr);
        day = LoginUserInfoUtil.getBonus(context);
        // A missing or empty saved value falls back to "8", the same default the field starts
        // with.
        if (null == day || day.equals("")) {
            day = "8";
        }
        int index = -1;
        // Searches the options for the saved day. There is no break, so a duplicate entry selects
        // the last match. For example, options {"7","8","15"} with saved "8" give index 1.
        for (int i=0;i<days.length;i++) {
            if (days[i].equals(day)){
                System.out.println(i);
                index = i;
            }
        }
        // If the saved day is not among the options, the spinner keeps its default position while
        // day still holds the saved value, so the request and the shown option can differ.
        if (index == -1) {
            System.out.println("您所指定的元素不存在");
        } else {
            activity_bonus_day_sp.setSelection(index);
        }
        // The first load uses the restored day and an empty proportion.
        bonus();
    }

    private void initData() {
        // Money amounts get the 元 suffix and the integral total gets 分. The proportion field has
        // no suffix, so it can be edited and sent back.
        activity_bonus_today_tv.setText(managerBonusBean.getToday() + "元");
        activity_bonus_day_today_tv.setText(managerBonusBean.getDay_today() + "元");
        activity_bonus_revenue_tv.setText(managerBonusBean.getRevenue() + "元");
        activity_bonus_proportion_price_tv.setText(managerBonusBean.getProportion_price() + "元");
        // Setting this text also runs the proportion watcher, so a server value outside 0 to 100
        // is cleared at once and a toast is shown.
        activity_bonus_proportion_edt.setText(managerBonusBean.getProportion());
        activity_bonus_integral_tv.setText(managerBonusBean.getIntegral() + "分");
        activity_bonus_average_integral_tv.setText(managerBonusBean.getAverage_integral() + "元");
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_bonus_ok_btn.setOnClickListener(this);
        activity_bonus_proportion_edt.addTextChangedListener(new TextWatcher() {
            int previousLength; //记录变化前文本的长度
            int location; //记录光标的位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.length();
                location = activity_bonus_proportion_edt
                        .getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //判断数据是否合法,后面有具体规则
                Pattern pattern = Pattern
                        .compile("^(100|[1-9]\\d|\\d)$");
                // The pattern accepts 100, a two-digit number without a leading zero, or a single
                // digit. So "100" and "7" pass, while "07" and "101" fail.
                Matcher matcher = pattern.matcher(s.toString());
                // Empty text is allowed so the field can be cleared. Other non-matching text is
                // wiped, and that setText("") runs this method again with empty text, which
                // passes.
                if(!matcher.find() && !"".equals(s.toString())){
                    System.out.print("False!");
                    ToastUtil.showShortToast(context,"请输入0-100的整数");
                    activity_bonus_proportion_edt.setText("");
                }else{
                    System.out.print("OK!");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activity_bonus_day_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android calls onItemSelected once when the spinner first lays out its selection.
                // Skipping that call avoids reloading right after initView has already loaded.
                if (isOpen){
                    isOpen = false;
                }else {
                    // The day is read from days by position, so the spinner's entries must be in
                    // the same order as R.array.spingarr. Saving it lets the next opening restore
                    // this choice.
                    day = days[position];
                    LoginUserInfoUtil.setBonus(context,day);
                    bonus();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void bonus() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        ManagerSevice.bonus(context, user_id, day, bonus_proportion, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        Gson gson = new Gson();
                        managerBonusBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<ManagerBonusBean>() {
                        }.getType());
                        // After OK, the new figures are not shown and the screen just closes.
                        // Ordinary loads refill the labels instead.
                        if (type == 291) {
                            finish();
                        } else {
                            initData();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_bonus_ok_btn:
                type = 291;
                // The proportion is copied only here, so typing without pressing OK never sends a
                // new value.
                bonus_proportion = activity_bonus_proportion_edt.getText().toString().trim();
                bonus();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
