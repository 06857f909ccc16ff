/*
 * Lets an administrator view and change two integral settings through one service call. initView
 * loads the current values with getIntegral, whose success handler parses the result into
 * managerIntegralBean and fills both edit fields through initData. Tapping OK sends the edited
 * values through integral, and the screen closes only when the server answers with status 200.
 * Network failures are ignored, so the fields can stay empty or the screen can stay open with no
 * message.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.ManagerIntegralBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminIntegralActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private EditText activity_admin_integral_share_integral_validity_tv;
    private EditText activity_admin_integral_first_floor_tv;
    private Button activity_admin_integral_ok_btn;
    /**
     * Set only by getIntegral's success handler. initData reads it, so initData must not run
     * before a successful load.
     */
    private ManagerIntegralBean managerIntegralBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_integral);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("积分管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_admin_integral_share_integral_validity_tv = (EditText) findViewById(R.id.activity_admin_integral_share_integral_validity_tv);
        activity_admin_integral_first_floor_tv = (EditText) findViewById(R.id.activity_admin_integral_first_floor_tv);
        activity_admin_integral_ok_btn = (Button) findViewById(R.id.activity_admin_integral_ok_btn);
        // The load starts before initListener runs in onCreate. The response arrives
        // asynchronously, so the fields are filled later, after the listeners are in place.
        getIntegral();
    }

    private void initData() {
        // Both values go straight into the edit fields, so the user sees them as returned and can
        // change them before saving.
        activity_admin_integral_share_integral_validity_tv.setText(managerIntegralBean.getShare_integral_validity());
        activity_admin_integral_first_floor_tv.setText(managerIntegralBean.getFirst_floor());
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_admin_integral_ok_btn.setOnClickListener(this);
    }

    private void getIntegral() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // This uses the same ManagerSevice.integral call that saving uses, but with empty strings
        // for both settings. The response's result object is what fills the form.
        ManagerSevice.integral(context, user_id, "", "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only a body whose "status" is 200 is used. optInt returns 0 when the field
                    // is missing, so such a body is treated like any other non-200 answer and
                    // nothing is shown.
                    if (jsonObject.optInt("status") == 200) {
                        Gson gson = new Gson();
                        // The "result" field is read as a JSON string with optString and parsed
                        // into the bean with Gson.
                        managerIntegralBean = gson.fromJson(jsonObject.optString("result"), new TypeToken<ManagerIntegralBean>() {
                        }.getType());
                        initData();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the form stays unfilled.
                    e.printStackTrace();
                }
            }
        });
    }

    private void integral() {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        // Both values are sent as trimmed text with no format check, so an empty field is sent as
        // an empty string.
        String share_integral_validity = activity_admin_integral_share_integral_validity_tv.getText().toString().trim();
        String first_floor = activity_admin_integral_first_floor_tv.getText().toString().trim();
        ManagerSevice.integral(context, user_id, share_integral_validity, first_floor, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        // Closing the screen is the only sign of success. On another status or a
                        // network failure the screen stays open and shows nothing.
                        finish();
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
            case R.id.activity_admin_integral_ok_btn:
                integral();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
