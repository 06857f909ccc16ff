/*
 * getItemOffsets reserves a gap after each item the size of the drawable, and onDraw paints the
 * drawable into that gap for each attached child. The two must use the same dimension for the
 * picture to fill the gap. Orientation is compared with LinearLayoutManager.VERTICAL only; any
 * other value is drawn as horizontal.
 */
package com.pelmevia.customer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the items of a linear list: below each item in a vertical
 * list (its intrinsic height), after each item in a horizontal one (its intrinsic width).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Drawable divider;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        // Loaded once and reused for every child, with new bounds set before each draw.
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Only the bottom is offset, so the last item also gets a divider below it.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children attached to the list are visited, so items off screen draw nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the margin puts the divider below the item's margin, at the start of the
                // reserved gap; it spans the list's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            } else {
                // The same placement turned sideways: right of the item's margin, spanning the
                // height inside the padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + divider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
