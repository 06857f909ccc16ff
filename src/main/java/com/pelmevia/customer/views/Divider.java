/*
 * Draws a drawable as a line under every RecyclerView row. getItemOffsets reserves the drawable's
 * intrinsic height below each item, and onDraw paints the drawable into that gap, from the
 * parent's left padding to its right padding.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每一行下方画一条给定的 drawable，高度取 drawable 的固有高度。
 */
public class Divider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public Divider(Context context, int drawableId) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one too, gets the gap; with a drawable 2px tall each row is pushed
        // down by 2px.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }

    /**
     * Drawn before the rows themselves; the line starts at the child's bottom plus its bottom
     * margin, so it lands in the space reserved in getItemOffsets.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            mDivider.draw(c);
        }
    }
}
