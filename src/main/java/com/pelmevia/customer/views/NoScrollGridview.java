/*
 * Adds nothing to InnerGridView: its constructors forward unchanged, so it measures to the full
 * height of all its rows.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的 GridView，与 InnerGridView 相同：测量时展开全部行。
 */
public class NoScrollGridview extends InnerGridView {

    public NoScrollGridview(Context context) {
        super(context);
    }

    public NoScrollGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
