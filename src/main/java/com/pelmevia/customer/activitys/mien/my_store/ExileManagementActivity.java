/*
 * Shows five return-request lists in a swipeable pager, one ReturnsManagementFragment per tab, and
 * each fragment gets its status through a "type" argument. The starting page comes from the
 * "current_position" extra. Tab taps call switchFragment and swipes call onPageSelected; both move
 * the highlight through currentTabIndex so that exactly one tab stays selected. initView has to
 * run before initData, because initData uses the pager and the mTab array. A tagged event-bus
 * message makes every list reload through updata.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.fragments.mine_store_order.ReturnsManagementFragment;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 退货管理
 */
public class ExileManagementActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    /**
     * Ordered like the pager pages, so a page position is also an index into this array.
     */
    private FrameLayout[] mTab;
    private ArrayList<ReturnsManagementFragment> mFragments = new ArrayList<>();
    private ViewPager activity_exile_management_view_pager;
    /**
     * currentTabIndex is the single tab shown as selected; each switch clears it first and then
     * marks the new one.
     */
    private int index, currentTabIndex, current_position;
    private String[] orderTitles = {"待处理", "待收货", "待取货", "仲裁", "已处理"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exile_management);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("退货管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_exile_management_view_pager = (ViewPager) findViewById(R.id.activity_exile_management_view_pager);
        mTab = new FrameLayout[5];
        mTab[0] = (FrameLayout) findViewById(R.id.activity_exile_management_handle_fl);
        mTab[1] = (FrameLayout) findViewById(R.id.activity_exile_management_receipt_fl);
        mTab[2] = (FrameLayout) findViewById(R.id.activity_exile_management_pick_fl);
        mTab[3] = (FrameLayout) findViewById(R.id.activity_exile_management_arbitration_fl);
        mTab[4] = (FrameLayout) findViewById(R.id.activity_exile_management_finish_fl);
        mTab[0].setSelected(true);
        currentTabIndex = 0;
        registerForContextMenu(mTab[0]);
    }

    private void initData() {
        Intent intent = getIntent();
        // Out-of-range values are clamped by setCurrentItem, so 9 opens the last page and a
        // negative value opens the first.
        current_position = intent.getIntExtra("current_position", 0);

        for (int i = 0; i < orderTitles.length; i++) {
            mFragments.add(new ReturnsManagementFragment());
            Bundle bundle = new Bundle();
            // Page i gets type i + 1, so the tabs carry types 1 to 5; for example, the "仲裁" tab at
            // index 3 sends 4.
            bundle.putInt("type", i + 1);
            mFragments.get(mFragments.size() - 1).setArguments(bundle);
        }
        // Five is more than the four neighbours any page has, so no fragment is destroyed while
        // swiping, and the refresh event can reach all of them.
        activity_exile_management_view_pager.setOffscreenPageLimit(orderTitles.length);
        activity_exile_management_view_pager.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
        // The page listener is attached afterwards in initListener, so onPageSelected is called
        // here by hand to select the starting tab.
        activity_exile_management_view_pager.setCurrentItem(current_position);
        onPageSelected(activity_exile_management_view_pager.getCurrentItem());
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_exile_management_view_pager.addOnPageChangeListener(this);
    }

    /**
     * An unmatched view id leaves index at its previous value, so the current tab is reselected.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_exile_management_handle_fl:
                index = 0;
                break;
            case R.id.activity_exile_management_receipt_fl:
                index = 1;
                break;
            case R.id.activity_exile_management_pick_fl:
                index = 2;
                break;
            case R.id.activity_exile_management_arbitration_fl:
                index = 3;
                break;
            case R.id.activity_exile_management_finish_fl:
                index = 4;
                break;
        }
        switchFragment(index);
    }

    /**
     * 切换
     *
     * @param index
     */
    private void switchFragment(int index) {
        this.index = index;
        // After initListener has run, a real page change here also fires onPageSelected, which
        // repeats the same tab update with no extra effect.
        activity_exile_management_view_pager.setCurrentItem(index, true);
        mTab[currentTabIndex].setSelected(false);
        mTab[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Clears the old tab before selecting the new one; when i equals currentTabIndex, the tab
        // ends up selected again.
        index = i;
        mTab[currentTabIndex].setSelected(false);
        mTab[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The position value is not used; every fragment in the list refreshes.
     */
    @Subscriber(tag = "ReturnsManagementFragmentUpdata")
    public void ReturnsManagementFragmentUpdata(int position) {
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.get(i).updata();
        }
    }

    class ContentViewPagerAdapter extends FragmentPagerAdapter {

        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * The FragmentManager may return a fragment it already holds, for instance after the
         * activity is recreated, rather than the one from getItem. Writing it back keeps
         * mFragments in line with the visible fragments, so updata calls land on them.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            mFragments.set(position, (ReturnsManagementFragment) fragment);
            return fragment;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
