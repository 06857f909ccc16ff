/*
 * A SwipyRefreshLayout that stops intercepting a touch stream once the stream proves mostly
 * sideways, so a child can take horizontal drags. DOWN records the start point, and every event
 * not judged sideways still goes to the parent class.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * 只响应竖直拖动的刷新布局：横向拖动（例如拉出列表行的侧滑菜单）留给里面的控件，不触发刷新。
 */
public class VerticalSwipyRefreshLayout extends SwipyRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontal;

    public VerticalSwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                // A move is sideways when its horizontal distance passes the touch slop and
                // exceeds its vertical distance; with a slop of 8, moving 20 across and 5 down
                // qualifies. The flag then stays set until the next DOWN, so later vertical moves
                // in the same gesture also skip the refresh.
                if (horizontal || (dx > touchSlop && dx > Math.abs(ev.getY() - startY))) {
                    horizontal = true;
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
