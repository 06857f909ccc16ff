/*
 * Builds a popup window around a caller's LinearLayout that spans the full width, fits its
 * content's height, closes on outside touches, uses the dialog animation and draws a transparent
 * background drawable.
 */
package com.pelmevia.customer.tools;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelmevia.customer.R;

/**
 * 构建线性布局PopupWindow
 */

public class LinearPopupHelper {
    /**
     * 生成一个线性布局PopupWindow
     *
     * @param context 上下文
     * @param layout  布局
     * @return PopupWindow对象
     */
    public static PopupWindow create(@NonNull Context context, @NonNull LinearLayout layout) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(layout);
        // Touches outside the popup dismiss it, so the caller doesn't need its own close control.
        popupWindow.setOutsideTouchable(true);
        /**设置popupwindow的宽高*/
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);


        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        //设置背景透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable(int) only exists from API 21 (LOLLIPOP), so older devices take
            // the Resources lookup in the else branch.
            popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.popup_window_transparent));
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_window_transparent));
        }
        return popupWindow;
    }
}
