/*
 * Logs the user in. The inherited onCreate runs initView, setListener and processLogic in that
 * order, so the views are found before listeners are attached. A tap on the login button checks
 * the fields and sends them to UserService.login. On a server status of 200 it stores the returned
 * user, notifies three tabs by EventBus tag, sets RESULT_OK and closes.
 */
package com.pelmevia.customer.activitys.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseProActivity;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 登录：手机号和密码交给服务器核对，登录成功后保存用户，刷新各个页面并关闭本页。
 */
public class LoginActivity extends BaseProActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private EditText activity_login_phone_edt;
    private EditText activity_login_password_edt;
    private Button activity_login_login_btn;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come first: getViewById below only finds views once the layout is set.
        setContentView(R.layout.activity_login);
        title_back_img = getViewById(R.id.title_back_img);
        title_center_text = getViewById(R.id.title_center_text);
        activity_login_phone_edt = getViewById(R.id.activity_login_phone_edt);
        activity_login_password_edt = getViewById(R.id.activity_login_password_edt);
        activity_login_login_btn = getViewById(R.id.activity_login_login_btn);
        title_center_text.setText("登录");
    }

    @Override
    protected void setListener() {
        title_back_img.setOnClickListener(this);
        activity_login_login_btn.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_login_login_btn:
                login();
                break;
        }
    }

    private void login() {
        // The phone is trimmed but the password is not, so spaces count as part of the password.
        String phone = activity_login_phone_edt.getText().toString().trim();
        String password = activity_login_password_edt.getText().toString();
        // Phone is checked before password, so with both empty only the phone prompt shows.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(context, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(context, "请输入密码");
            return;
        }
        UserService.login(context, phone, password, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any other status leaves the screen open, and only the server's message is
                    // shown.
                    if (jsonObject.optInt("status") == 200) {
                        // "result" holds the user object as JSON, read straight into UserBean.
                        UserBean userBean = new Gson().fromJson(jsonObject.optString("result"), UserBean.class);
                        LoginUserInfoUtil.setLoginUserInfoBean(context, userBean);
                        // The tabs read the user again; the mine tab then logs in to the chat.
                        EventBus.getDefault().post("MineFragmentUserUpData", "MineFragmentUserUpData");
                        EventBus.getDefault().post("WalletFragmentUpData", "WalletFragmentUpData");
                        EventBus.getDefault().post("ShoppingCartFragmentUpData", "ShoppingCartFragmentUpData");
                        // RESULT_OK lets a caller that started this screen for a result know the
                        // login succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Runs on success too, after finish, so the server's message shows either way;
                    // a missing "msg" throws and no toast appears.
                    ToastUtil.showShortToast(context, jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Called for transport or HTTP failures; a JSON status other than 200 still arrives in
            // onSuccess.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, "登录失败，请检查网络");
            }
        });
    }
}
