/*
 * Hosts a three-page group-purchase screen: a ViewPager of business, customer and mine fragments
 * kept in step with a row of three FrameLayout tabs. The city and coordinates arrive as Intent
 * extras and are handed to each fragment as arguments. onCreate must run initView, initData and
 * initListener in that order, since each uses views or fields set by the one before. Tab clicks
 * move the pager through switchFragment, and page swipes come back through onPageSelected. Both
 * paths keep currentTabIndex pointing at the single highlighted tab.
 */
package com.pelmevia.customer.activitys.home_page;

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
import com.pelmevia.customer.fragments.group_purchase.BusinessFragment;
import com.pelmevia.customer.fragments.group_purchase.CustomerFragment;
import com.pelmevia.customer.fragments.group_purchase.MineFragment;

import java.util.ArrayList;
import java.util.List;

public class GroupPurchaseActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    //返回
    private ImageView title_back_img;
    //显示文本
    private TextView title_center_text;
    //viewpager
    private ViewPager activity_group_purchase_viewpager;
    /**
     * Location values read from the Intent in initView; any of them is null when the caller did
     * not supply that extra.
     */
    private String city;
    private String latitude;
    private String longitude;
    //商家
    private BusinessFragment businessFragment;
    //品类
    private CustomerFragment customerFragment;
    //我的
    private MineFragment mineFragment;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Page order here (business 0, customer 1, mine 2) must match the order of mTabs, because one
     * index addresses both.
     */
    private List<Fragment> fragments;
    //下标
    private int index;
    //布局  中间三个按钮
    private FrameLayout[] mTabs;
    //当前的确定index
    private int currentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_purchase);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Must run before initData, which copies these values into the fragment arguments.
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");


        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("团购");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_group_purchase_viewpager = (ViewPager) findViewById(R.id.activity_group_purchase_viewpager);
        //第一步：初始化三个布局
        mTabs = new FrameLayout[3];
        mTabs[0] = (FrameLayout) findViewById(R.id.activity_group_purchase_business_fl);
        mTabs[1] = (FrameLayout) findViewById(R.id.activity_group_purchase_customer_fl);
        mTabs[2] = (FrameLayout) findViewById(R.id.activity_group_purchase_my_fl);
        //把第一个tab设为选中状态
        mTabs[0].setSelected(true);
        // Matches the pager's starting page 0, so the first switch clears the right tab.
        currentTabIndex = 0;
        registerForContextMenu(mTabs[0]);


    }

    private void initData() {
        fragments = new ArrayList<>();
        businessFragment = new BusinessFragment();
        customerFragment = new CustomerFragment();
        mineFragment = new MineFragment();
        // The same Bundle instance is given to all three fragments, so each one sees the same
        // city, longitude and latitude keys.
        Bundle bundle = new Bundle();
        bundle.putString("city",city);
        bundle.putString("longitude",longitude);
        bundle.putString("latitude",latitude);
        businessFragment.setArguments(bundle);
        customerFragment.setArguments(bundle);
        mineFragment.setArguments(bundle);
        fragments.add(businessFragment);
        fragments.add(customerFragment);
        fragments.add(mineFragment);
        // The adapter is built from the child fragment manager of this activity and the ordered
        // list above.
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        activity_group_purchase_viewpager.setAdapter(myFragmentPagerAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        // Swipes report back through onPageSelected, which keeps the tab highlight in step with
        // the visible page.
        activity_group_purchase_viewpager.addOnPageChangeListener(this);

    }

    //点击事件
    public void onTabClicked(View view) {
        // Maps each tab's view id to its page index, for example the customer tab gives 1. Any
        // other id falls through and reuses the previous index, which just reselects the current
        // page.
        switch (view.getId()) {
            case R.id.activity_group_purchase_business_fl:
                index = 0;
                break;
            case R.id.activity_group_purchase_customer_fl:
                index = 1;
                break;
            case R.id.activity_group_purchase_my_fl:
                index = 2;
                break;
            default:
                break;
        }
        switchFragment(index);
    }

    /**
     * fragment切换
     *
     * @param index
     */
    private void switchFragment(int index) {
        this.index = index;
        // Smooth-scrolls to the page. When the page actually changes, ViewPager also calls
        // onPageSelected, which does the same highlight update, and both paths end with only
        // mTabs[index] selected.
        activity_group_purchase_viewpager.setCurrentItem(index, true);
        // Clears the old tab first; if index equals currentTabIndex, the next line selects it
        // again.
        mTabs[currentTabIndex].setSelected(false);
        //把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Called for both swipes and setCurrentItem. position is 0 to 2 here because the adapter
        // holds three fragments, so it is a valid mTabs index.
        this.index = position;
        mTabs[currentTabIndex].setSelected(false);
        //把当前tab设为选中状态
        mTabs[index].setSelected(true);
        currentTabIndex = index;


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_img) {
            finish();

        }
    }
}
