/*
 * Links a sub-account to the logged-in user's shop by phone number. The back arrow closes the
 * screen, and the confirm button runs relation. relation validates the typed number, then sends
 * the shop id, user id and number through ShopSetService.relation. The asynchronous response
 * handler parses the body as JSON and then either shows the server message and closes the screen,
 * or shows a failure toast and dialog. initView must run before initListener, which attaches
 * listeners to the views initView looks up.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.ShopSetService;
import com.pelmevia.customer.dialogs.AssociationFailureDialog;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AssociateAccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    private EditText activity_associate_account_account_edt;
    private Button activity_associate_account_ok_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_account);

        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("子账号关联");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_associate_account_account_edt = (EditText) findViewById(R.id.activity_associate_account_account_edt);
        activity_associate_account_ok_btn = (Button) findViewById(R.id.activity_associate_account_ok_btn);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_associate_account_ok_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.activity_associate_account_ok_btn:
                relation();
                break;
        }
    }

    /**
     * Reads the shop id and user id from the saved login info on each tap. Only length is checked.
     * An empty or blank entry asks for an account, and a number shorter than 11 characters such as
     * 13800 is rejected. Anything of 11 or more characters, for example 13800138000, is sent.
     */
    private void relation() {
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();

        String account = activity_associate_account_account_edt.getText().toString().trim();
        if (account != null && !account.equals("")) {
            if (account.toString().length() < 11) {
                ToastUtil.showShortToast(context, "请填写正确的手机号");
            } else {
                ShopSetService.relation(this, shop_id, user_id, account, new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        // The HTTP call succeeded, but the outcome is in the JSON body. Status 200
                        // means linked. Any other value, including a missing status that optInt
                        // reads as 0, is treated as not meeting the link conditions.
                        try {
                            JSONObject dataJson = new JSONObject(s);
                            if (dataJson.optInt("status") == 200) {
                                ToastUtil.showShortToast(context, dataJson.optString("msg"));

                                finish();
                            } else {
                                ToastUtil.showShortToast(context, "不符合关联条件");
                                new AssociationFailureDialog(context).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            ToastUtil.showShortToast(this, "请填写要关联的账号");
        }
    }
}
