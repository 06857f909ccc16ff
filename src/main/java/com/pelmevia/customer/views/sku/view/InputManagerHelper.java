/*
 * Once attachToActivity and the chained calls have set it up, it puts one keyboard listener on the
 * bound layout. On each keyboard change the layout first goes back to its resting place, then
 * moves up by just the amount that the focused bound view, plus the offset gap, sits below the
 * visible frame.
 */
package com.pelmevia.customer.views.sku.view;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps a focused input in sight over the soft keyboard: when the keyboard opens, the bound layout
 * moves up until the focused view (and offset dp under it) shows; when it closes, it moves back.
 */
public class InputManagerHelper {
    private final Activity activity;
    /**
     * Gap in dp under the focused view, 0 until offset is called. It is read on every keyboard
     * change, so calling offset after bind still counts.
     */
    private int offset;

    private InputManagerHelper(Activity activity) {
        this.activity = activity;
    }

    public static InputManagerHelper attachToActivity(Activity activity) {
        return new InputManagerHelper(activity);
    }

    public InputManagerHelper bind(final KeyboardListenLayout layout, final View... views) {
        layout.setOnKeyboardChangeListener(new KeyboardListenLayout.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight) {
                // The reset comes first so the focused view's window position below is measured
                // with the layout unshifted, and a closed keyboard (height 0) leaves the layout
                // there.
                layout.setTranslationY(0);
                if (keyboardHeight == 0) {
                    return;
                }
                Rect visible = new Rect();
                layout.getWindowVisibleDisplayFrame(visible);
                int below = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset,
                        activity.getResources().getDisplayMetrics());
                for (View view : views) {
                    if (view.hasFocus()) {
                        int[] at = new int[2];
                        view.getLocationInWindow(at);
                        // Pixels of the view plus its gap below the visible bottom: top 1500,
                        // height 100, gap 32 and visible bottom 1200 give 432, so the layout moves
                        // up 432.
                        int hidden = at[1] + view.getHeight() + below - visible.bottom;
                        if (hidden > 0) {
                            layout.setTranslationY(-hidden);
                        }
                    }
                }
            }
        });
        return this;
    }

    public InputManagerHelper offset(int offset) {
        this.offset = offset;
        return this;
    }
}
