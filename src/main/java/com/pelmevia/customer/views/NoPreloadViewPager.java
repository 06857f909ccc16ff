/*
 * A ViewPager that also accepts an offscreen page limit of 0, which it writes straight into the
 * superclass field through reflection; positive limits go through the normal setter.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * 不预加载的 ViewPager：setOffscreenPageLimit(0) 时只创建当前页，相邻页在切换到时才创建。
 */
public class NoPreloadViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ViewPager raises any limit below 1 to 1, so a limit of 0 is written to its field directly.
     */
    @Override
    public void setOffscreenPageLimit(int limit) {
        if (limit > 0) {
            super.setOffscreenPageLimit(limit);
            return;
        }
        try {
            // The field name must match the private field in the support library's ViewPager; if
            // it does not, the lookup fails and an IllegalStateException is thrown.
            Field field = ViewPager.class.getDeclaredField("mOffscreenPageLimit");
            field.setAccessible(true);
            field.setInt(this, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
