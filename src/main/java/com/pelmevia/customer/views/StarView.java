/*
 * Builds a row of five star images, each 4dp padded, in the constructor. A click lights every star
 * up to and including the one clicked, dims the rest, and reports the clicked star's index and
 * view to an optional listener.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevia.customer.R;

/**
 * 评分星星：一排五颗星，点第几颗就亮到第几颗，并把这颗星的位置（从 0 起）报给监听者。
 */
public class StarView extends LinearLayout {

    /**
     * Sets how many stars are built and how many the click handler recolors.
     */
    private static final int STAR_COUNT = 5;

    public interface OnStarItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnStarItemClickListener mStarItemClickListener;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        // The stars become children 0 to 4 in order, which the click handler depends on when it
        // looks them up by index.
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.icon_star_normal);
            star.setPadding(padding, padding, padding, padding);
            final int position = i;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the third star (position 2) checks stars 0, 1 and 2, resets 3 and
                    // 4, and reports 2.
                    for (int j = 0; j < STAR_COUNT; j++) {
                        ((ImageView) getChildAt(j)).setImageResource(j <= position
                                ? R.drawable.icon_star_checked : R.drawable.icon_star_normal);
                    }
                    if (mStarItemClickListener != null) {
                        mStarItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(star);
        }
    }

    public void setmStarItemClickListener(OnStarItemClickListener starItemClickListener) {
        mStarItemClickListener = starItemClickListener;
    }
}
