/*
 * The window is pinned to the bottom and sized on every show. The view given to
 * setContentView(View) then slides in from below the screen, and dismiss slides it down by its own
 * height before the dialog really closes.
 */
package com.pelmevia.customer.views.sku.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog at the bottom of the screen, the screen's width and heightParam high, whose content
 * slides up when it opens (inDuration ms) and down when it closes (outDuration ms).
 */
public class MyDialog extends Dialog {
    private long inDuration;
    private long outDuration;
    /**
     * Window height that show applies; WRAP_CONTENT until heightParam sets another layout value.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View content;
    /**
     * True from the start of a closing slide until the next show, so more dismiss calls during the
     * slide start no second animation.
     */
    private boolean closing;

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public void inDuration(long duration) {
        inDuration = duration;
    }

    public void outDuration(long duration) {
        outDuration = duration;
    }

    public void heightParam(int height) {
        this.height = height;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // show and dismiss move this view, so setContentView(View) must be called before either of
        // them.
        content = view;
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        super.show();
        closing = false;
        // Starting a full screen height down hides the content whatever its size; with inDuration
        // 0 it jumps straight into place.
        content.setTranslationY(content.getResources().getDisplayMetrics().heightPixels);
        content.animate().translationY(0).setDuration(inDuration).start();
    }

    @Override
    public void dismiss() {
        if (closing) {
            return;
        }
        closing = true;
        content.animate().translationY(content.getHeight()).setDuration(outDuration).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The real close runs only when the slide ends.
                MyDialog.super.dismiss();
            }
        }).start();
    }
}
