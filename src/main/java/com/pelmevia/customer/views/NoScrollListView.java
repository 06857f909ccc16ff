/*
 * Adds nothing to InnerListView: its constructors forward unchanged, so it measures to the full
 * height of all its rows.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的 ListView，与 InnerListView 相同：测量时展开全部行。
 */
public class NoScrollListView extends InnerListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
