/*
 * Offers three payment choices and one cancel button in a bottom popup. Each choice closes the
 * popup and posts its type code on the default EventBus under the tag "paymentMethodSelect", so a
 * subscriber registered on that tag receives it.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.view.View;

import com.pelmevia.customer.R;

import org.simple.eventbus.EventBus;

/**
 * 选择支付方式：余额（"4"）、微信（"1"）或支付宝（"2"），选中的方式以 "paymentMethodSelect" 发出。
 */
public class PaymentMethodPopupWindow extends BottomPopupWindow {

    public PaymentMethodPopupWindow(Context context) {
        super(context, R.layout.popupwindow_payment_method);
        choice(R.id.payment_method_balance, "4");
        choice(R.id.payment_method_wechat, "1");
        choice(R.id.payment_method_alipay, "2");
        findViewById(R.id.payment_method_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Closes the popup before posting, so the subscriber sees it already dismissed; the tag string
     * must match the subscriber's.
     */
    private void choice(int id, final String type) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                EventBus.getDefault().post(type, "paymentMethodSelect");
            }
        });
    }
}
