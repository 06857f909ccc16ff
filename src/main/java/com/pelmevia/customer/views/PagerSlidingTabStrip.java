/*
 * Builds one equal-width text tab per page of a ViewPager and keeps them in step with it.
 * setViewPager reads the adapter's titles, makes each tab switch the pager on click, and adds a
 * page listener. On page selection it recolors the tabs, redraws the indicator under the current
 * tab, and then passes the event on to an optional listener. setViewPager must come before the
 * strip can draw an indicator, and the pager needs its adapter set by then.
 */
package com.pelmevia.customer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * ViewPager 的标签栏：每页一个标签，文字取自适配器的页标题，点标签切到那一页；
 * 当前页的标签变为主题绿并在下方画一条指示线。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Row of tab TextViews; child i is the tab for page i, and onDraw relies on that ordering.
     */
    private final LinearLayout mTabs;
    private final Paint mIndicatorPaint = new Paint();
    /**
     * Null until setViewPager; the tab clicks and updateTabs read this field.
     */
    private ViewPager mPager;
    /**
     * Optional listener that receives every event the pager sends to the strip.
     */
    private ViewPager.OnPageChangeListener mDelegate;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport stretches the tab row to the strip's width, so the weighted tabs split
        // that width evenly when they fit.
        setFillViewport(true);
        // The indicator is painted in onDraw, so drawing must be enabled for this container.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(getResources().getColor(R.color.colorPrimary));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mTabs.removeAllViews();
        // Horizontal tab padding of 12dp, for example 36px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // Tabs are built from the adapter's count and titles at the time of this call; later
        // adapter changes do not rebuild them.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab the same share of the row.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mDelegate != null) {
                    mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs are recolored before the listener runs, so it sees the strip already
                // updated.
                updateTabs();
                if (mDelegate != null) {
                    mDelegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mDelegate != null) {
                    mDelegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Colors the tabs for the page that is current when the strip is attached.
        updateTabs();
    }

    /**
     * The listener hears the pager's page changes through this strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    /**
     * Current tab gets the primary color and every other tab the dark gray; invalidate moves the
     * indicator.
     */
    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == mPager.getCurrentItem()
                    ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.color_333333));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPager == null || mTabs.getChildCount() == 0) {
            return;
        }
        // The indicator spans the current tab's left and right edges and is 2dp tall at the bottom
        // of the strip, for example 6px at density 3.
        View current = mTabs.getChildAt(mPager.getCurrentItem());
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(current.getLeft(), getHeight() - height, current.getRight(), getHeight(), mIndicatorPaint);
    }
}
