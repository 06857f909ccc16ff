/*
 * Shows returns in five tabs. Each tab is a RegionalReturnFragment given a "type" argument from 1
 * to 5, paged by a ViewPager and matched by one of five FrameLayout tab headers. Tab taps go
 * through switchFragment and page swipes through onPageSelected; both clear the old header's
 * selected state and set the new one, and currentTabIndex tracks which header is highlighted. The
 * starting tab comes from the "current_position" intent extra, which must be 0 to 4 because it
 * indexes mTab.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.fragments.regional.RegionalReturnFragment;

import java.util.ArrayList;

/*******************************************************************************
 * Description:区域经理 退货管理
 *******************************************************************************/
public class RegionalReturnActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    /**
     * The last chosen position, set by tab taps and by page changes.
     */
    private int index;
    /**
     * The index of the header currently marked selected, kept so the next change can unselect it.
     * It starts at 0 to match mTab[0] being selected in initView.
     */
    private int currentTabIndex;
    /**
     * Its length of five sets both the number of fragments and the offscreen page limit.
     */
    private String[] orderTitles = new String[]{"待处理", "待收货", "待取货", "仲裁", "已处理"};
    private TextView title_center_text;
    private FrameLayout[] mTab;
    private ViewPager activity_regional_return_view_pager;
    private ArrayList<RegionalReturnFragment> mFragments = new ArrayList<>();
    private ImageView title_back_img;
    private int current_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_return);

        // initData runs before initListener, so the page listener is not yet attached when the
        // starting page is set.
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
        activity_regional_return_view_pager = (ViewPager) findViewById(R.id.activity_regional_return_view_pager);
        mTab = new FrameLayout[5];
        mTab[0] = (FrameLayout) findViewById(R.id.activity_regional_return_handle_fl);
        mTab[1] = (FrameLayout) findViewById(R.id.activity_regional_return_receipt_fl);
        mTab[2] = (FrameLayout) findViewById(R.id.activity_regional_return_pick_fl);
        mTab[3] = (FrameLayout) findViewById(R.id.activity_regional_return_arbitration_fl);
        mTab[4] = (FrameLayout) findViewById(R.id.activity_regional_return_finish_fl);
        mTab[0].setSelected(true);
        currentTabIndex = 0;
        registerForContextMenu(mTab[0]);
    }

    private void initData() {

        /** 要选中的tab位置 */
        Intent intent = getIntent();
        current_position = intent.getIntExtra("current_position", 0);

        for (int i = 0; i < orderTitles.length; i++) {
            mFragments.add(new RegionalReturnFragment());
            Bundle bundle = new Bundle();
            // Types are 1-based: tab position 0 gets type 1, and position 4 gets type 5.
            bundle.putInt("type", i + 1);
            mFragments.get(mFragments.size() - 1).setArguments(bundle);
        }
        // A limit equal to the page count keeps every page retained, so all five fragments stay
        // created while swiping.
        activity_regional_return_view_pager.setOffscreenPageLimit(orderTitles.length);
        activity_regional_return_view_pager.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
        /** 进入选中的tab */
        activity_regional_return_view_pager.setCurrentItem(current_position);
        // Called directly because the page listener is only added later, in initListener. For
        // example, a current_position of 2 moves the highlight from tab 0 to tab 2.
        onPageSelected(current_position);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_regional_return_view_pager.addOnPageChangeListener(this);

    }

    /**
     * Maps a header's id to its position. An id not listed leaves index at its previous value, so
     * the same page is selected again.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_regional_return_handle_fl:
                index = 0;
                break;
            case R.id.activity_regional_return_receipt_fl:
                index = 1;
                break;
            case R.id.activity_regional_return_pick_fl:
                index = 2;
                break;
            case R.id.activity_regional_return_arbitration_fl:
                index = 3;
                break;
            case R.id.activity_regional_return_finish_fl:
                index = 4;
                break;
        }
        switchFragment(index);
    }

    private void switchFragment(int index) {
        this.index = index;

        // Changing the page also fires onPageSelected through the listener, which does the same
        // header swap; the steps below repeat it and reach the same end state.
        activity_regional_return_view_pager.setCurrentItem(index, true);

        mTab[currentTabIndex].setSelected(false);
        mTab[index].setSelected(true);
        currentTabIndex = index;

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        index = i;
        // Unselecting before selecting means that selecting the current tab again leaves it
        // highlighted.
        mTab[currentTabIndex].setSelected(false);
        mTab[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

    class ContentViewPagerAdapter extends FragmentPagerAdapter {

        public ContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count and the items come from the prebuilt mFragments list, so getItem returns
            // the same instance for a position each time it is asked.
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
