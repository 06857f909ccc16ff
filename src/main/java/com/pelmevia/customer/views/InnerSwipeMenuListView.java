/*
 * A swipe-menu list that measures to the full height of all its rows, so an enclosing scroll view
 * does the scrolling.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * 嵌在 ScrollView 里的侧滑菜单列表：测量时展开全部行，自身不再滚动。
 */
public class InnerSwipeMenuListView extends SwipeMenuListView {

    public InnerSwipeMenuListView(Context context) {
        this(context, null);
    }

    public InnerSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
     * size it can hold; the parent's height spec is ignored.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the list measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
