package com.pelmevia.customer.views.shopDetail.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

import java.math.BigDecimal;

/**
 * The cart bar of a shop's screens: the cart with the number of goods chosen, their amount and the
 * settle button (its click goes to the screen's goAccount). A tap on the cart opens the sheet of
 * chosen goods when there are any, and closes it when it is open.
 */
public class ShopCarView extends LinearLayout {
    /** Where the cart is in the window, for the flying dot of an add. */
    public int[] carLoc = new int[2];
    /** True while the sheet slides. */
    public boolean sheetScrolling;
    private final View carIcon;
    private final TextView badge;
    private final TextView amount;
    private BottomSheetBehavior behavior;
    private int count;

    public ShopCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_shop_car, this, true);
        carIcon = findViewById(R.id.car_icon);
        badge = (TextView) findViewById(R.id.car_badge);
        amount = (TextView) findViewById(R.id.car_amount);
        updateAmount(BigDecimal.ZERO);
        carIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior == null || sheetScrolling) {
                    return;
                }
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (count > 0) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
    }

    public void setBehavior(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /** Also dims the screen behind the open sheet; a touch on the dimming closes the sheet. */
    public void setBehavior(final BottomSheetBehavior behavior, final View blackView) {
        this.behavior = behavior;
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                sheetScrolling = false;
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    blackView.setVisibility(GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                sheetScrolling = true;
                blackView.setVisibility(VISIBLE);
                ViewCompat.setAlpha(blackView, slideOffset);
            }
        });
        blackView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                return true;
            }
        });
    }

    /** The number of goods chosen; at 0 the badge goes and an open sheet closes. */
    public void showBadge(int count) {
        this.count = count;
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
        if (count == 0 && behavior != null && behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void updateAmount(BigDecimal total) {
        amount.setText("￥" + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        carIcon.getLocationInWindow(carLoc);
    }
}
