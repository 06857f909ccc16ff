/*
 * Scrolls a looping list by itself. start posts a runnable that scrolls 2 pixels and reposts
 * itself every 16 ms, and stop removes it.
 */
package com.pelmevia.customer.views.autoRecycler;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动滚动的循环列表：start() 后每帧向前滚 2 像素，stop() 停下。配合 LoopAdapter 时永远滚不到头。
 */
public class AutoPollRecyclerView extends RLoopRecyclerView {

    private static final long FRAME = 16;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Both axes are passed, and RecyclerView only scrolls those its layout manager
            // supports. At 2 px per 16 ms the list moves about 125 px a second.
            scrollBy(2, 2);
            postDelayed(this, FRAME);
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        // A second start replaces the pending frame rather than doubling the speed.
        removeCallbacks(poll);
        postDelayed(poll, FRAME);
    }

    public void stop() {
        removeCallbacks(poll);
    }
}
