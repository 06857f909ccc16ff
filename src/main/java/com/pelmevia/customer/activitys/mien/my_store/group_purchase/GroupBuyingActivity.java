/*
 * Shows a three-page swipeable screen whose row of three tab frames is kept in step with the
 * pager: panic buying, group buying and orders, in that order. onCreate finds the views, builds
 * the fragments and the adapter, then wires the back button and the page listener. A tab tap goes
 * through switchFragment and a swipe through onPageSelected, and both move the selected flag from
 * the tab at currentTabIndex to the new one. Three event-bus subscribers pass refresh posts on to
 * the matching fragment held in a field.
 */
package com.pelmevia.customer.activitys.mien.my_store.group_purchase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.MyFragmentPagerAdapter;
import com.pelmevia.customer.fragments.mine_group_buying.FragmentMineGroupBuying;
import com.pelmevia.customer.fragments.mine_group_buying.FragmentMineOrders;
import com.pelmevia.customer.fragments.mine_group_buying.FragmentMinePanicBuying;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 拼购
 */

public class GroupBuyingActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    private TextView title_center_text;
    private ImageView title_back_img;

    /**
     * Index of the tab whose frame is marked selected; each switch clears that frame before
     * marking the new one, so only one stays selected.
     */
    private int currentTabIndex;
    private FrameLayout[] mTabs;
    /**
     * Last page index chosen by a tap or a swipe; onTabClicked falls back to it when the view id
     * matches no tab.
     */
    private int index;
    private List<Fragment> fragments;
    private ViewPager activity_group_buying_view_pager;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private FragmentMineGroupBuying fragmentMineGroupBuying;
    private FragmentMinePanicBuying fragmentMinePanicBuying;
    private FragmentMineOrders fragmentMineOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buying);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("抢购/团购");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_group_buying_view_pager = (ViewPager) findViewById(R.id.activity_group_buying_view_pager);
        // Array positions must match the fragment order in initData, because one index drives both
        // the pager page and the highlighted frame.
        mTabs = new FrameLayout[3];
        mTabs[0] = (FrameLayout) findViewById(R.id.activity_group_buying_panic_buying_fl);
        mTabs[1] = (FrameLayout) findViewById(R.id.activity_group_buying_group_buying_fl);
        mTabs[2] = (FrameLayout) findViewById(R.id.activity_group_buying_orders_fl);
        // The pager opens on page 0, so the first tab starts selected to match.
        mTabs[0].setSelected(true);
        currentTabIndex = 0;
        registerForContextMenu(mTabs[0]);
    }

    private void initData() {
        fragments = new ArrayList<>();
        fragmentMineGroupBuying = new FragmentMineGroupBuying();
        fragmentMinePanicBuying = new FragmentMinePanicBuying();
        fragmentMineOrders = new FragmentMineOrders();
        // Add order fixes the page positions: 0 panic buying, 1 group buying, 2 orders, mirroring
        // mTabs.
        fragments.add(fragmentMinePanicBuying);
        fragments.add(fragmentMineGroupBuying);
        fragments.add(fragmentMineOrders);
        // Keeping every page alive lets the refresh subscribers below reach each fragment.
        activity_group_buying_view_pager.setOffscreenPageLimit(fragments.size());
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        activity_group_buying_view_pager.setAdapter(myFragmentPagerAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_group_buying_view_pager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    /**
     * Public and taking a View, which is the signature a layout onClick attribute calls. Maps the
     * tapped frame id to page 0, 1 or 2. An unknown id leaves index unchanged, so the previous
     * page is selected again.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_group_buying_panic_buying_fl:
                index = 0;
                break;
            case R.id.activity_group_buying_group_buying_fl:
                index = 1;
                break;
            case R.id.activity_group_buying_orders_fl:
                index = 2;
                break;
        }
        switchFragment(index);
    }


    /**
     * Each subscriber handles posts with its tag, ignores the string payload and asks the fragment
     * in its field to reload. These fields are set in initData, so a post relies on onCreate
     * having run.
     */
    @Subscriber(tag = "FragmentMineOrdersUpData")
    public void FragmentMineOrdersUpData(String msg){
        fragmentMineOrders.FragmentMineOrdersUpData();
    }

    @Subscriber(tag = "FragmentMinePanicBuyingData")
    public void FragmentMinePanicBuyingData(String msg){
        fragmentMinePanicBuying.FragmentMinePanicBuyingData();
    }

    @Subscriber(tag = "FragmentMineGroupBuyingData")
    public void FragmentMineGroupBuyingData(String msg){
        fragmentMineGroupBuying.FragmentMineGroupBuyingData();
    }

    private void switchFragment(int index) {
        this.index = index;
        // Changing the page also notifies onPageSelected, which does the same tab bookkeeping, so
        // the same tab ends up selected.
        activity_group_buying_view_pager.setCurrentItem(index, true);
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes as well as taps, so the tab row follows the page the user actually lands
        // on.
        this.index = position;
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[this.index].setSelected(true);
        currentTabIndex = this.index;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
