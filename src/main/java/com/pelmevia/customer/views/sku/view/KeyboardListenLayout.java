/*
 * Checks its window's visible frame on every global layout pass and tells the listener the covered
 * height only when it differs from the last height seen.
 */
package com.pelmevia.customer.views.sku.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells when the soft keyboard opens or closes over its window: the height of
 * the window the keyboard covers (0 when closed).
 */
public class KeyboardListenLayout extends LinearLayout {
    public interface OnKeyboardChangeListener {
        void onKeyboardChange(int keyboardHeight);
    }

    private OnKeyboardChangeListener listener;
    /**
     * Last covered height seen; it starts at 0, so nothing is reported until part of the window is
     * covered.
     */
    private int keyboardHeight;

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                // Screen height minus the visible frame's bottom, never below 0: 1920 and 1200
                // give 720, and once the frame reaches 1920 again it gives 0.
                int covered = Math.max(0, getResources().getDisplayMetrics().heightPixels - visible.bottom);
                if (covered != keyboardHeight) {
                    keyboardHeight = covered;
                    // Without a listener the new height is still stored, so a listener set later
                    // hears only the next change.
                    if (listener != null) {
                        listener.onKeyboardChange(covered);
                    }
                }
            }
        });
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }
}
