/*
 * Shows a dialog for entering a payment password for one order and reacts to the result. onCreate
 * inflates the layout, finds the grid password view and both buttons, then sends both button
 * clicks to onClick. OK calls orderPaySuccess, which reads the password, builds a response handler
 * and passes both to ShopCartService.pay. The handler's callbacks either make OK usable again and
 * show a message, or post event-bus notifications and close the dialog. Cancel opens the login
 * screen or a payment-failure screen, depending on whether a user id is stored, then closes the
 * dialog.
 */
package com.pelmevia.customer.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jungly.gridpasswordview.GridPasswordView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.customer.activitys.mien.PatResultFailActivity;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class InputPasswordDialog extends Dialog implements View.OnClickListener {
    private Context mComtext;
    private GridPasswordView dialog_input_password_gpv;
    private Button dialog_input_password_cancel_btn;
    private Button dialog_input_password_ok_btn;
    private String mOrderNo;
    /**
     * Only compared with 2, after a successful payment; any other value also finishes the host
     * activity.
     */
    private int mType;

    /**
     * The context is kept for toasts and, when type is not 2, for finishing the activity, so it
     * must then be an Activity or the cast on success throws.
     */
    public InputPasswordDialog(Context context, int themeResId, String orderNo, int type) {
        super(context, themeResId);
        mComtext = context;
        mOrderNo = orderNo;
        mType = type;
    }

    /**
     * setContentView must run before initView because findViewById only finds views in the
     * inflated layout; initListener must follow initView or the button fields are still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_password);
        initView();
        initListener();
    }

    private void initView() {
        dialog_input_password_gpv = (GridPasswordView) findViewById(R.id.dialog_input_password_gpv);
        dialog_input_password_cancel_btn = (Button) findViewById(R.id.dialog_input_password_cancel_btn);
        dialog_input_password_ok_btn = (Button) findViewById(R.id.dialog_input_password_ok_btn);
    }

    private void initListener() {
        dialog_input_password_cancel_btn.setOnClickListener(this);
        dialog_input_password_ok_btn.setOnClickListener(this);
    }

    /**
     * 订单支付请求
     */
    private void orderPaySuccess(final String orderNo) {
        // The password is read again on every OK press, so edits made after a failed attempt are
        // used on retry.
        String password = dialog_input_password_gpv.getPassWord();
        // Null and empty both count as no password: nothing is sent and the user is only asked to
        // enter one.
        if (password != null && !password.equals("")) {
            TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A network or HTTP failure only makes OK usable again and shows a message;
                    // the order list is not refreshed here.
                    dialog_input_password_ok_btn.setClickable(true);
                    ToastUtil.showShortToast(mComtext, "网络异常，请重试");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optInt returns 0 when status is missing or not a number, so such a reply
                        // takes the else branch like any other non-200 status; for example
                        // {"msg":"x"} makes OK usable again and shows x.
                        if (jsonObject.optInt("status") == 200) {
                            // OK stays blocked, so the same order is not submitted twice.
                            ToastUtil.showShortToast(mComtext, jsonObject.optString("msg"));

                            // Each post reaches only subscribers registered under the same tag
                            // string, so changing a tag here silently cuts off its subscriber.
                            EventBus.getDefault().post(0, "OrderFragmentUpdata");
                            EventBus.getDefault().post("goto", "toPatResultActivityInMainActivity");
                            EventBus.getDefault().post("", "paySuccessClearCart");

                            // The dialog is dismissed before its activity is finished, so no
                            // dialog window is left attached to a finishing activity.
                            dismiss();

                            if (mType != 2) {
                                ((Activity) mComtext).finish();
                            }

                        } else {
                            // The server rejected the payment: OK becomes usable again for a
                            // retry, and the order list is still refreshed.
                            dialog_input_password_ok_btn.setClickable(true);
                            ToastUtil.showShortToast(mComtext, jsonObject.optString("msg"));
                            EventBus.getDefault().post(0, "OrderFragmentUpdata");
                        }
                    } catch (JSONException e) {
                        // A response that isn't valid JSON logs a stack trace, tells the user,
                        // refreshes the order list and the dialog stays open.
                        e.printStackTrace();
                        dialog_input_password_ok_btn.setClickable(true);
                        ToastUtil.showShortToast(mComtext, "支付结果未知，请查看订单");
                        EventBus.getDefault().post(0, "OrderFragmentUpdata");
                    }
                }
            };
            // OK is blocked while the request is out; without a network none is sent.
            if (ShopCartService.pay(mComtext, "4", orderNo, password, handler)) {
                dialog_input_password_ok_btn.setClickable(false);
            }
        } else {
            ToastUtil.showShortToast(mComtext, "请输入支付密码");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_input_password_cancel_btn:

                // The stored login info decides where cancel leads: a null or empty user id opens
                // login, otherwise the payment-failure screen opens.
                String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getContext()).getUser_id();
                if (user_id == null || user_id.equals("")) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    getContext().startActivity(new Intent(getContext(), PatResultFailActivity.class));
                }
                // Posted on both paths, so whatever listens on this tag is told to close whichever
                // screen was opened.
                EventBus.getDefault().post("", "closeVerificationActivity");
                dismiss();
                break;
            case R.id.dialog_input_password_ok_btn:
                // While a request is pending OK is unclickable, so this cannot start a second
                // payment for the same order until a callback makes OK usable again.
                orderPaySuccess(mOrderNo);
                break;
            default:
                break;
        }
    }
}
