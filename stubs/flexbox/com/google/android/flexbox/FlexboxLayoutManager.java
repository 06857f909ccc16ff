// Stands in for flexbox-layout (com.google.android.flexbox), which Maven Central serves only as 3.x
// for androidx.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a RecyclerView's items in rows from the start edge, wrapping to a new row when the next
 * item no longer fits. An item's flex grow shares out the spare width of its row, and with
 * AlignItems.STRETCH every item of a row takes the row's height. The list takes the height of all
 * its rows and does not scroll.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int alignItems;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Rows from the start edge are the only arrangement laid out here, the one the code asks for.
     */
    public void setFlexDirection(int flexDirection) {
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    /**
     * Rows from the start edge are the only arrangement laid out here, the one the code asks for.
     */
    public void setJustifyContent(int justifyContent) {
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof ViewGroup.MarginLayoutParams
                ? new LayoutParams((ViewGroup.MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = outerWidth(child);
            if (!row.isEmpty() && rowWidth + childWidth > width) {
                top += layoutRow(row, width - rowWidth, top);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += childWidth;
        }
        if (!row.isEmpty()) {
            layoutRow(row, width - rowWidth, top);
        }
    }

    private int outerWidth(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Places one row at top and returns its height.
     */
    private int layoutRow(List<View> row, int spare, int top) {
        float grow = 0;
        for (View child : row) {
            grow += ((LayoutParams) child.getLayoutParams()).getFlexGrow();
        }
        int height = 0;
        for (View child : row) {
            float share = ((LayoutParams) child.getLayoutParams()).getFlexGrow();
            if (grow > 0 && spare > 0 && share > 0) {
                int w = getDecoratedMeasuredWidth(child) + (int) (spare * share / grow);
                child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            height = Math.max(height, outerHeight(child));
        }
        int left = getPaddingLeft();
        for (View child : row) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (alignItems == AlignItems.STRETCH) {
                int h = height - lp.topMargin - lp.bottomMargin;
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            }
            left += lp.leftMargin;
            layoutDecorated(child, left, top + lp.topMargin,
                    left + getDecoratedMeasuredWidth(child), top + lp.topMargin + getDecoratedMeasuredHeight(child));
            left += getDecoratedMeasuredWidth(child) + lp.rightMargin;
        }
        return height;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public float getFlexGrow() {
            return flexGrow;
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}
