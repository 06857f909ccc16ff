// Stands in for ImmersionBar 2.x (com.gyf.barlibrary), which Maven Central does not serve.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pelmevia.customer.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Draws an activity's content under a coloured (by default transparent) status bar. with gives
 * the same bar for the same activity or fragment until destroy, so settings add up over the
 * calls; init applies them to the window.
 */
public class ImmersionBar {
    private static final Map<Object, ImmersionBar> BARS = new WeakHashMap<>();

    private final Object owner;
    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private boolean darkFont;
    private boolean fitsSystemWindows;
    private View statusBarView;
    private View titleBar;

    private ImmersionBar(Object owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return bar(activity, activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return bar(fragment, fragment.getActivity());
    }

    private static synchronized ImmersionBar bar(Object owner, Activity activity) {
        ImmersionBar bar = BARS.get(owner);
        if (bar == null) {
            bar = new ImmersionBar(owner, activity);
            BARS.put(owner, bar);
        }
        return bar;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar barColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        navigationBarColor = statusBarColor;
        return this;
    }

    /**
     * Dark status bar icons. The alpha would darken the bar where icons can't be dark; every
     * platform this runs on has dark icons, so it goes unused.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        darkFont = isDarkFont;
        return this;
    }

    /**
     * With true the content starts below the status bar, else it is drawn under it.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /**
     * The view is given the status bar's height and colour, standing in for the bar.
     */
    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    /**
     * The view (a toolbar at the top) is lengthened by the status bar's height at init, so its
     * content clears the bar.
     */
    public ImmersionBar titleBar(View view) {
        titleBar = view;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), fitsSystemWindows ? statusBarHeight(activity) : 0,
                    root.getPaddingRight(), root.getPaddingBottom());
        }
        if (statusBarView != null) {
            ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
            lp.height = statusBarHeight(activity);
            statusBarView.setLayoutParams(lp);
            statusBarView.setBackgroundColor(statusBarColor);
        }
        if (titleBar != null) {
            setTitleBar(activity, titleBar);
        }
    }

    /**
     * Lengthens the view by the status bar's height and pads its top by as much, once.
     */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null || Boolean.TRUE.equals(view.getTag(R.id.stub_immersionbar_title_bar))) {
            return;
        }
        view.setTag(R.id.stub_immersionbar_title_bar, true);
        int height = statusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public void destroy() {
        synchronized (ImmersionBar.class) {
            BARS.remove(owner);
        }
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
