package com.pelmevia.customer.views.shopDetail.until;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * View helpers of a shop's screens.
 */
public class ViewUtils {
    /**
     * A red dot flies from the pressed add button to the cart (carLoc, in window coordinates) over
     * the screen's root, and goes when it lands.
     */
    public static void addTvAnim(View view, int[] carLoc, Context context, final CoordinatorLayout rootView) {
        int[] from = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(from);
        rootView.getLocationInWindow(root);
        final TextView dot = new TextView(context);
        dot.setBackgroundResource(R.drawable.start_red_point);
        int size = view.getHeight() / 2 + 1;
        rootView.addView(dot, new ViewGroup.LayoutParams(size, size));
        dot.setX(from[0] - root[0]);
        dot.setY(from[1] - root[1]);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(dot, "x", carLoc[0] - root[0]),
                ObjectAnimator.ofFloat(dot, "y", carLoc[1] - root[1]));
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rootView.removeView(dot);
            }
        });
        set.start();
    }

    /** Asks whether to empty the cart; yes goes to onClickListener. */
    public static void showClearCar(Context context, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setMessage("清空购物车中的所有商品？")
                .setNegativeButton("取消", null)
                .setPositiveButton("清空", onClickListener)
                .show();
    }
}
