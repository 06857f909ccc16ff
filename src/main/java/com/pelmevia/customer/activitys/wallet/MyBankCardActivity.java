/*
 * Form for adding a bank card for the logged-in user. add_bank_card checks the holder name, card
 * number and ID number in that order and stops at the first problem with a toast. If all pass, it
 * sends them with the user id through UserService. On a body status of 200 it posts the
 * "SelectCardActivityUpData" event, which SelectCardActivity handles by reloading its list, and
 * closes; other statuses show the server's msg.
 */
package com.pelmevia.customer.activitys.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.customer.utils.IdcardValidator;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private EditText activity_my_bank_card_number_tv;
    private EditText activity_my_bank_id_card_tv;
    private EditText activity_my_bank_card_name_edt;
    private Button save_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card);
        initView();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setText("添加银行卡");
        title_center_text.setVisibility(View.VISIBLE);
        activity_my_bank_card_name_edt = (EditText)findViewById(R.id.activity_my_bank_card_name_edt);
        activity_my_bank_card_number_tv = (EditText)findViewById(R.id.activity_my_bank_card_number_tv);
        activity_my_bank_id_card_tv = (EditText)findViewById(R.id.activity_my_bank_id_card_tv);
        save_btn = (Button)findViewById(R.id.save_btn);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        save_btn.setOnClickListener(this);
    }

    private void add_bank_card(){
        // trim() makes whitespace-only input count as empty.
        String name = activity_my_bank_card_name_edt.getText().toString().trim();
        if (name == null || name.equals("")){
            ToastUtil.showShortToast(context,"请输入持卡人姓名");
            return;
        }
        // The card number is only checked for emptiness; its digits and length are left to the
        // server.
        String cardNumber = activity_my_bank_card_number_tv.getText().toString().trim();
        if (cardNumber == null || cardNumber.equals("")){
            ToastUtil.showShortToast(context,"请输入卡号");
            return;
        }
        String idCard = activity_my_bank_id_card_tv.getText().toString().trim();
        if (idCard == null || idCard.equals("")){
            ToastUtil.showShortToast(context,"请输入身份证号");
            return;
        }else if (!IdcardValidator.isValidatedAllIdcard(idCard)){
            ToastUtil.showShortToast(context,"请填写正确的身份证号");
            return;
        }
        // The user id comes from the stored login info, so this screen expects a logged-in user.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        UserService.add_bank_card(context, user_id,name,cardNumber,idCard, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jo = new JSONObject(responseString);
                    // Success is judged by the status field in the JSON body, not by the HTTP
                    // code. optInt gives 0 when the field is missing, which falls into the error
                    // branch.
                    int status = jo.optInt("status");
                    if (status == 200){
                        // Both the tag and the payload are the tag string; the subscriber matches
                        // on the tag.
                        EventBus.getDefault().post("SelectCardActivityUpData", "SelectCardActivityUpData");
                        finish();
                    }else {
                        // getString throws if msg is missing, which lands in the catch. There only
                        // the stack trace is printed and no toast is shown.
                        ToastUtil.showShortToast(context,jo.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Called for transport errors and non-success HTTP codes. The form stays filled so
                // the user can retry.
                ToastUtil.showShortToast(context,"添加银行卡失败，请检查网络后重试");
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.save_btn:
                //添加银行卡
                add_bank_card();
                break;
        }
    }
}
