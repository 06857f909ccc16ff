/*
 * A looping list identical to RLoopRecyclerView: it adds only constructors, so the inherited
 * LoopAdapter works with it unchanged and can be named through this class.
 */
package com.pelmevia.customer.views.autoRecycler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 循环列表，与 RLoopRecyclerView 相同（其 LoopAdapter 也可写作 NewRLoopRecyclerView.LoopAdapter）。
 */
public class NewRLoopRecyclerView extends RLoopRecyclerView {

    public NewRLoopRecyclerView(Context context) {
        super(context);
    }

    public NewRLoopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewRLoopRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
