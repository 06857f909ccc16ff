/*
 * Shows a share text the user may edit in a bottom popup. Cancel only closes; share closes and
 * posts the field's text as it is at click time on the default EventBus under the tag
 * "sharePopup".
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pelmevia.customer.R;

import org.simple.eventbus.EventBus;

/**
 * 分享赚佣金：显示（可改的）推荐语，点分享把推荐语以 "sharePopup" 发出，由页面登记分享并打开分享面板。
 */
public class ShareAppMoneyPopupWindow extends BottomPopupWindow {

    public ShareAppMoneyPopupWindow(Context context, String key) {
        super(context, R.layout.popupwindow_share_app_money);
        final EditText keywords = (EditText) findViewById(R.id.share_app_money_keywords_edt);
        keywords.setText(key);
        findViewById(R.id.share_app_money_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.share_app_money_share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Sends the possibly edited text, not the key the popup was built with.
                EventBus.getDefault().post(keywords.getText().toString(), "sharePopup");
            }
        });
    }
}
