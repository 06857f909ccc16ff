/*
 * Lays the children out one page height apart and moves between them by scrolling itself: scrollY
 * 0 shows the front, and scrollY equal to the height shows the details. onInterceptTouchEvent
 * takes a drag only at a page's edge, onTouchEvent follows the finger and picks the page on
 * release, and the Scroller with computeScroll animates the rest of the way.
 */
package com.pelmevia.customer.views.slidedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages on top of each other, each as large as this layout: the front (first child) and the
 * details (second child). Pulling up at the end of the front shows the details; pulling down at the
 * top of the details brings the front back. A pull shorter than a fifth of the height springs back.
 */
public class SlideDetailsLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private boolean showingDetails;
    private float downY;
    private float lastY;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured again to exactly this layout's size, so each page fills it
        // whatever its own layout parameters ask.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child i starts i heights down: with height 1000 the details span 1000 to 2000.
            int top = i * (b - t);
            getChildAt(i).layout(0, top, r - l, top + b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View page = getChildAt(showingDetails ? 1 : 0);
                // Takes the drag only once it has gone past touch slop away from the page and the
                // page can scroll no further that way; otherwise the child keeps scrolling its own
                // content.
                if (!showingDetails && dy < -touchSlop && !page.canScrollVertically(1)) {
                    return true;
                }
                if (showingDetails && dy > touchSlop && !page.canScrollVertically(-1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int base = showingDetails ? getHeight() : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Follows the finger from the last event, kept between the front (0) and the
                // details (height).
                int to = getScrollY() - (int) (event.getY() - lastY);
                scrollTo(0, Math.max(0, Math.min(getHeight(), to)));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pages switch only past a fifth of the height. With height 1000 on the front, a
                // release at scrollY 250 goes to the details and animates 250 to 1000, while a
                // release at 150 springs back to 0.
                if (Math.abs(getScrollY() - base) > getHeight() / 5) {
                    showingDetails = !showingDetails;
                }
                int target = showingDetails ? getHeight() : 0;
                scroller.startScroll(0, getScrollY(), 0, target - getScrollY());
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
