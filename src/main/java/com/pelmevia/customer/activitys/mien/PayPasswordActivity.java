/*
 * Sets the pay password in two server calls that must run in order: set_pay_password stores it,
 * then get_info reads the user again and replaces the saved UserBean. The screen closes only after
 * the second call succeeds, so any failure leaves it open for another try.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付密码: sets the pay password that paying by balance asks for (entered twice). Once the server
 * keeps it, the user's record is fetched again and saved, so the screens that check the saved
 * pay password see it.
 */
public class PayPasswordActivity extends BaseActivity {
    private EditText passwordEdt;
    private EditText againEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        ((TextView) findViewById(R.id.title_center_text)).setText("支付密码");
        ImageView back = (ImageView) findViewById(R.id.title_back_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        passwordEdt = (EditText) findViewById(R.id.activity_pay_password_edt);
        againEdt = (EditText) findViewById(R.id.activity_pay_password_again_edt);
        findViewById(R.id.activity_pay_password_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPayPassword();
            }
        });
    }

    private void setPayPassword() {
        // Both entries are trimmed before comparing, so "1234 " and "1234" match.
        String password = passwordEdt.getText().toString().trim();
        // An empty first entry is refused before the match check; an empty second entry then fails
        // as a mismatch.
        if (password.equals("")) {
            ToastUtil.showShortToast(context, "请输入支付密码");
            return;
        }
        if (!password.equals(againEdt.getText().toString().trim())) {
            ToastUtil.showShortToast(context, "两次输入的密码不一致");
            return;
        }
        // This reads the saved login user, so a logged-in user is expected here.
        final String userId = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        UserService.set_pay_password(context, userId, password, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // The server's message is shown whatever the status, so refusals are explained
                    // too.
                    ToastUtil.showShortToast(context, jsonObject.optString("msg"));
                    if (jsonObject.optInt("status") == 200) {
                        // Only a 200 triggers the re-fetch; otherwise the saved user keeps its old
                        // record.
                        saveUser(userId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing and leaves the screen open.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    private void saveUser(String userId) {
        // userId is passed on from setPayPassword so the same user is re-read after the change.
        UserService.get_info(context, userId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    if (jsonObject.optInt("status") == 200) {
                        LoginUserInfoUtil.setLoginUserInfoBean(context,
                                new Gson().fromJson(jsonObject.optString("result"), UserBean.class));
                        // finish waits for the saved record, so screens opened next read the new
                        // one.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // If the re-fetch fails, the password is already set on the server but the saved user
            // keeps its old contents.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}
