/*
 * Collects a reason for refusing a regional application and submits it. initView reads the
 * applicant's RegionalDetailsBean from the "regionalDetails" intent extra. The submit button runs
 * examine_operation, which checks that the extra and a non-empty reason are present, then calls
 * ManagerSevice.examine_operation with the action "refuse". On status 200 it posts two tagged
 * EventBus events for other screens and finishes.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.RegionalDetailsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class GroundsRefusalActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private EditText activity_grounds_refusal_input_edt;
    private Button activity_grounds_refusal_submit_btn;
    private String reason;
    /**
     * Null when the launching intent has no "regionalDetails" extra. examine_operation checks this
     * before sending any request.
     */
    private RegionalDetailsBean regionalDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grounds_refusal);
        initView();
        initListener();
    }

    private void initView() {
        regionalDetails = (RegionalDetailsBean) getIntent().getSerializableExtra("regionalDetails");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("拒绝理由");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_grounds_refusal_input_edt = (EditText) findViewById(R.id.activity_grounds_refusal_input_edt);
        activity_grounds_refusal_submit_btn = (Button) findViewById(R.id.activity_grounds_refusal_submit_btn);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_grounds_refusal_submit_btn.setOnClickListener(this);
    }

    private void examine_operation() {
        // Without the applicant the request has no target user id, so the screen shows a toast and
        // stays open.
        if (null == regionalDetails) {
            ToastUtil.showShortToast(context, "用户信息获取失败");
            return;
        }
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        reason = activity_grounds_refusal_input_edt.getText().toString().trim();
        // The reason is trimmed first, so a reason made only of spaces counts as empty and gets
        // the toast below.
        if (null != reason && !reason.equals("")) {
            // Sends the administrator's id and then the applicant's id. An empty string fills the
            // parameter before the "refuse" action, and the reason follows it.
            ManagerSevice.examine_operation(context, user_id, regionalDetails.getUser_id(), "", "refuse", reason, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Nothing is posted and the screen stays open unless the body's status is
                        // 200. Network failures are ignored without a message.
                        if (jsonObject.optInt("status") == 200) {
                            // Each string is posted under a tag equal to itself, and this EventBus
                            // delivers a tagged event only to subscribers registered with that
                            // tag. Any listener must therefore use these exact tags.
                            EventBus.getDefault().post("ManagerExamineActivityFinish", "ManagerExamineActivityFinish");
                            EventBus.getDefault().post("RegionalManagerListActivityUpData", "RegionalManagerListActivityUpData");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtil.showShortToast(context, "请填写拒绝理由");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_grounds_refusal_submit_btn:
                examine_operation();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
