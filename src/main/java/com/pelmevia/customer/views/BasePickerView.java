/*
 * The constructor puts the subclass's layout into a full-width dialog at the bottom of the screen
 * and wires the cancel and submit buttons. Submit calls onSubmit before dismissing, so the
 * subclass reads its wheels while they are still shown. A layout without the cancel or submit id
 * throws NullPointerException here.
 */
package com.pelmevia.customer.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * 从屏幕底部弹出的选择器：顶栏有取消、标题和确定，确定时由子类报出所选，然后关闭。
 * TimePickerView 与 OptionsPickerView 共用。
 */
abstract class BasePickerView extends Dialog {

    private TextView mTitle;

    BasePickerView(Context context, int layoutId) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.white);
        // Applied after setContentView so the dialog spans the full screen width instead of the
        // default dialog width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitle = (TextView) findViewById(R.id.pickerview_title);
        findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.pickerview_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view, since the window's title bar was removed.
        mTitle.setText(title);
    }

    protected abstract void onSubmit();
}
