/*
 * Shows a shop's finance statistics screen. The top section shows total sales, order count and
 * profit, loaded once from ShopFinanceService. Below it, three tab frames stay in step with a
 * three-page ViewPager of fragments, with `currentTabIndex` making sure only one tab is marked
 * selected. Pull-to-refresh and load-more gestures on the shared BGARefreshLayout go to the
 * fragment on the current page. The public `endRefreshing` and `endLoadingMore` let other code
 * close those indicators.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseProActivity;
import com.pelmevia.customer.adapters.MyFragmentPagerAdapter;
import com.pelmevia.customer.business.ShopFinanceService;
import com.pelmevia.customer.entitys.ShopFinanceBean;
import com.pelmevia.customer.fragments.money_statistics.MoneyPriceFragment;
import com.pelmevia.customer.fragments.money_statistics.MoneyProfitFragment;
import com.pelmevia.customer.fragments.money_statistics.MoneyStatisticsFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, page-change listener and refresh delegate, so all three
 * kinds of event arrive in this one object.
 */
public class MoneyStatisticsActivity extends BaseProActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private RelativeLayout title_activity_money_statistic_menu;
    private TextView title_center_text;
    private ImageView title_back_img;
    private ViewPager activity_money_statistics_view_pager;
    private BGARefreshLayout activity_money_statistics_refreshLayout;
    /**
     * Tab positions 0, 1 and 2 match the pager pages and the order of `mFragment`; switching code
     * indexes this array with page numbers directly.
     */
    private FrameLayout[] mTab;
    private TextView activity_money_statistics_total_sales_tv;
    private TextView activity_money_statistics_order_num_tv;
    private TextView activity_money_statistics_total_profit_tv;

    private String[] orderTitles = {"销量", "金额", "利润"};
    /**
     * The order of elements here is the page order the adapter shows.
     */
    private List<Fragment> mFragment = new ArrayList<>();
    private MoneyStatisticsFragment moneyStatisticsFragment;//销量
    private MoneyPriceFragment moneyPriceFragment;//金额
    private MoneyProfitFragment moneyProfitFragment;//利润

    /**
     * Last page chosen, written both by tab clicks and by swipes.
     */
    private int index;
    /**
     * Tab currently marked selected, kept so it can be cleared before a new one is marked.
     */
    private int currentTabIndex;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_money_statistics);
        // Status bar and title bar get the same color so the top edge looks continuous.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FDA649"), false);
        title_activity_money_statistic_menu = (RelativeLayout) getViewById(R.id.title_activity_money_statistic_menu);
        title_activity_money_statistic_menu.setBackgroundColor(Color.parseColor("#FDA649"));
        title_center_text = (TextView) getViewById(R.id.title_center_text);
        title_back_img = (ImageView) getViewById(R.id.title_back_img);
        title_center_text.setText("财务统计");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_money_statistics_view_pager = (ViewPager) getViewById(R.id.activity_money_statistics_view_pager);
        activity_money_statistics_refreshLayout = (BGARefreshLayout) getViewById(R.id.activity_money_statistics_refreshLayout);
        activity_money_statistics_total_sales_tv = (TextView) getViewById(R.id.activity_money_statistics_total_sales_tv);
        activity_money_statistics_order_num_tv = (TextView) getViewById(R.id.activity_money_statistics_order_num_tv);
        activity_money_statistics_total_profit_tv = (TextView) getViewById(R.id.activity_money_statistics_total_profit_tv);

        // The first tab is pre-selected and `currentTabIndex` set to 0 so they agree with the
        // pager's initial item 0.
        mTab = new FrameLayout[3];
        mTab[0] = (FrameLayout) getViewById(R.id.activity_money_statistics_sales_fl);
        mTab[1] = (FrameLayout) getViewById(R.id.activity_money_statistics_money_fl);
        mTab[2] = (FrameLayout) getViewById(R.id.activity_money_statistics_profit_fl);
        mTab[0].setSelected(true);
        currentTabIndex = 0;
    }

    @Override
    protected void setListener() {
        // Uses views and `mTab` from `initView`, so this must run after `initView` or these calls
        // hit null fields.
        activity_money_statistics_refreshLayout.setDelegate(this);
        title_back_img.setOnClickListener(this);
        activity_money_statistics_view_pager.addOnPageChangeListener(this);
        for (int i = 0; i < mTab.length; i++) {
            mTab[i].setOnClickListener(this);
        }
    }

    /**
     * Only callable once `shopFinanceBean` is assigned; it is reached solely from the success
     * branch of `lists`.
     */
    private void initData() {
        activity_money_statistics_total_sales_tv.setText(shopFinanceBean.getPrice());
        activity_money_statistics_order_num_tv.setText("订单总数：" + shopFinanceBean.getOrder());
        activity_money_statistics_total_profit_tv.setText("利润总额：" + shopFinanceBean.getProfit());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // 设置下拉刷新和上拉加载更多的风格    参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mApp, true);
        activity_money_statistics_refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Replaces the list made at field initialization, so the adapter gets fresh fragment
        // instances.
        mFragment = new ArrayList<>();
        moneyStatisticsFragment = new MoneyStatisticsFragment();
        moneyPriceFragment = new MoneyPriceFragment();
        moneyProfitFragment= new MoneyProfitFragment();
        mFragment.add(moneyStatisticsFragment);
        mFragment.add(moneyPriceFragment);
        mFragment.add(moneyProfitFragment);
        // The adapter receives the list built just above, so pages 0-2 are the sales, price and
        // profit fragments.
        activity_money_statistics_view_pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragment));
        activity_money_statistics_view_pager.setCurrentItem(0);
        // Header figures load separately from the fragments' own data.
        lists();
    }

    private void lists() {
        // Both ids come from the stored login info; the shop lookup assumes the logged-in user has
        // a shop object.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getShop().getShop_id();
        // On failure a short message is shown, nothing is retried, and the header keeps its
        // layout defaults.
        ShopFinanceService.lists(context, shop_id, user_id, "sales", "1", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, "加载失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // `optInt` yields 0 for a missing status, so such replies count as not 200 and
                    // leave the header unchanged.
                    int statu = jsonObject.optInt("status");
                    if (statu == 200) {

                        // The result field is parsed as one object, not a list.
                        shopFinanceBean = new Gson().fromJson(jsonObject.optString("result")
                                , new TypeToken<ShopFinanceBean>() {}.getType());

                        // Non-200 statuses are silent: no toast and no header update.
                        initData();

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the user sees nothing.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null until the first successful finance response.
     */
    private ShopFinanceBean shopFinanceBean;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Used by tab clicks. `setCurrentItem` normally also fires `onPageSelected`, which repeats the
     * same tab update with the same result. Example: from tab 0, a click on tab 2 clears
     * `mTab[0]`, marks `mTab[2]` and sets `currentTabIndex` to 2.
     */
    private void switchFragment(int index) {
        this.index = index;
        activity_money_statistics_view_pager.setCurrentItem(index);
        mTab[currentTabIndex].setSelected(false);
        //设置当前选中的tab为选中状态
        mTab[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageSelected(int i) {
        this.index = i;
        mTab[currentTabIndex].setSelected(false);
        //设置当前选中的tab为选中状态
        mTab[this.index].setSelected(true);
        currentTabIndex = this.index;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh is routed by the pager's live item, not by `index`, so it follows whichever page
        // is visible.
        switch (activity_money_statistics_view_pager.getCurrentItem()) {
            case 0://销量
                moneyStatisticsFragment.onBGARefreshLayoutBeginRefreshing(bgaRefreshLayout);
                break;
            case 1://金额
                moneyPriceFragment.onBGARefreshLayoutBeginRefreshing(bgaRefreshLayout);
                break;
            case 2://利润
                moneyProfitFragment.onBGARefreshLayoutBeginRefreshing(bgaRefreshLayout);
                break;
        }
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Positions outside 0-2 return false, which tells the layout no load-more starts.
        switch (activity_money_statistics_view_pager.getCurrentItem()) {
            case 0://销量
                return moneyStatisticsFragment.onBGARefreshLayoutBeginLoadingMore(bgaRefreshLayout);
            case 1:
                return moneyPriceFragment.onBGARefreshLayoutBeginLoadingMore(bgaRefreshLayout);
            case 2://利润
                return moneyProfitFragment.onBGARefreshLayoutBeginLoadingMore(bgaRefreshLayout);
            default:
                return false;
        }
    }

    /**
     * 加载更多完成
     */
    public void endLoadingMore() {
        activity_money_statistics_refreshLayout.endLoadingMore();
    }

    /**
     * 刷新完成
     */
    public void endRefreshing() {
        activity_money_statistics_refreshLayout.endRefreshing();
    }


    @Override
    public void onClick(View v) {
        // Each tab id fixes the page number it passes on.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_money_statistics_sales_fl:
                index = 0;
                switchFragment(index);
                break;
            case R.id.activity_money_statistics_money_fl:
                index = 1;
                switchFragment(index);
                break;
            case R.id.activity_money_statistics_profit_fl:
                index = 2;
                switchFragment(index);
                break;
        }
    }
}
