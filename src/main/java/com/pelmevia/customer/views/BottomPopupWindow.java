/*
 * Shows an inflated layout as a full-width, content-height popup pinned to the bottom of an
 * Activity's window, closed by a touch outside it. Subclasses pass their layout to the constructor
 * and wire their buttons through findViewById, and callers then call showPopupWindow.
 */
package com.pelmevia.customer.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelmevia.customer.R;

/**
 * 从 Activity 底部弹出、铺满宽度的弹窗，内容取自给定的布局；点弹窗外面关闭。
 */
public class BottomPopupWindow extends PopupWindow {

    /**
     * Kept for showPopupWindow, which casts it to Activity to reach the window the popup is
     * anchored on.
     */
    protected final Context mContext;

    public BottomPopupWindow(Context context, int layoutId) {
        // Inflating with a null root drops the layout root's own layout params, so the width and
        // height given here set the size; the last argument makes the popup focusable.
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mContext = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setAnimationStyle(R.style.Animation);
    }

    /**
     * Looks up views inside the inflated content for subclasses, not in any Activity layout.
     */
    protected View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * The context given to the constructor must be an Activity.
     */
    public void showPopupWindow() {
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
