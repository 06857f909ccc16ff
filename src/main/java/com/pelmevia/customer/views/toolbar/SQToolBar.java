/*
 * Inflates its bar layout into itself and keeps the back icon, the title and the menu row, which
 * the public methods change afterwards. Menus are built in code and inserted into the menu row at
 * a given position, with sizes in dp turned into pixels by dp.
 */
package com.pelmevia.customer.views.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * 标题栏：左边是返回按钮（点了关闭所在的 Activity），中间是标题，右边可按位置放图标或文字菜单。
 * 布局没给背景时底色为主题绿。
 */
public class SQToolBar extends RelativeLayout {

    private ImageView mNavi;
    private TextView mTitle;
    private LinearLayout mMenu;

    /**
     * Both shorter constructors end in the three-argument one, so inflation and setup run once
     * whichever is used.
     */
    public SQToolBar(Context context) {
        this(context, null);
    }

    public SQToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SQToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_sq_toolbar, this, true);
        mNavi = (ImageView) findViewById(R.id.sq_toolbar_navi);
        mTitle = (TextView) findViewById(R.id.sq_toolbar_title);
        mMenu = (LinearLayout) findViewById(R.id.sq_toolbar_menu);
        // The super constructor has already applied any background from the layout attributes, so
        // only a bar without one gets the primary colour.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }
        mNavi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be finished; in any other context the back button
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Returns the title view, so its colour can be set next.
     */
    public TextView setTitle(String title) {
        mTitle.setText(title);
        return mTitle;
    }

    public void setNavi(int iconRes) {
        mNavi.setImageResource(iconRes);
        mNavi.setVisibility(VISIBLE);
    }

    public void cancelNavi() {
        mNavi.setVisibility(GONE);
    }

    public ImageView addMenu(int index, int iconRes) {
        ImageView menu = new ImageView(getContext());
        menu.setImageResource(iconRes);
        int padding = dp(8);
        menu.setPadding(padding, padding, padding, padding);
        // index is a position among the menu row's children, where -1 appends; each icon is a 40
        // dp square with 8 dp padding.
        mMenu.addView(menu, index, new LinearLayout.LayoutParams(dp(40), dp(40)));
        return menu;
    }

    public TextView addMenuText(int index, String text) {
        TextView menu = new TextView(getContext());
        menu.setText(text);
        menu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        menu.setPadding(dp(8), 0, dp(8), 0);
        mMenu.addView(menu, index);
        return menu;
    }

    public View getMenu(int index) {
        // getChildAt gives null for an index outside the menu row.
        return mMenu.getChildAt(index);
    }

    /**
     * Truncates toward zero: 8 dp at density 1.5 is 12 px, and 40 dp at density 2.625 is 105 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
