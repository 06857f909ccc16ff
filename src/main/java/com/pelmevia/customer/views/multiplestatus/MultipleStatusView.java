/*
 * Covers the content children with one of three status screens: loading, empty or error. Each
 * status view is built on first use, added as a full-size child and reused later. show then hides
 * every other child, while showContent hides the status views and shows everything else.
 */
package com.pelmevia.customer.views.multiplestatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * 多状态布局：在布局里包住内容，可在内容、加载中、空数据和出错四种状态间切换，
 * 一次只显示一种。
 */
public class MultipleStatusView extends RelativeLayout {

    /**
     * Each stays null until its show method first runs; show tells status children from content by
     * comparing against these three.
     */
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            LinearLayout loading = new LinearLayout(getContext());
            loading.setOrientation(LinearLayout.VERTICAL);
            loading.setGravity(Gravity.CENTER);
            loading.addView(new ProgressBar(getContext()));
            loading.addView(statusText(R.string.status_loading));
            mLoadingView = addStatusView(loading);
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = addStatusView(statusText(R.string.status_empty));
        }
        show(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = addStatusView(statusText(R.string.status_error));
        }
        show(mErrorView);
    }

    private TextView statusText(int textId) {
        TextView text = new TextView(getContext());
        text.setText(textId);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.color_999999));
        return text;
    }

    private View addStatusView(View view) {
        // Added after the content children, so the RelativeLayout draws it on top, and
        // MATCH_PARENT makes it cover the whole view.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * Shows the given status view alone, or with null every content child and no status view.
     */
    private void show(View status) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child other than the three status views counts as content, including children
            // added later.
            boolean isStatus = child == mLoadingView || child == mEmptyView || child == mErrorView;
            // With status null, every content child is shown and every status view is GONE.
            // Otherwise only the given status child is shown and the content is hidden.
            boolean visible = status == null ? !isStatus : child == status;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
