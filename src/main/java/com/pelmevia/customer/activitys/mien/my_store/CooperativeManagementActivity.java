/*
 * Shows five order lists in a swipeable pager, one OrderManagementFragment per tab, and each
 * fragment gets its order status through a "type" argument. The first page comes from the
 * "current_position" extra. Tab taps go through switchFragment and swipes through onPageSelected;
 * both keep the mTab highlight in step with the pager using currentTabIndex. onCreate must run
 * initView before initData, because initData uses the pager and the tabs. A tagged event-bus
 * message makes every fragment reload through updata.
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
import com.pelmevia.customer.fragments.mine_store_order.OrderManagementFragment;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

/**
 * 订单管理
 */
public class CooperativeManagementActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ImageView title_back_img;
	private TextView title_center_text;

	/**
	 * Tab views in the same order as the pager pages, so one index serves as both a tab slot and a
	 * page position.
	 */
	private FrameLayout[] mTab;
	private ArrayList<OrderManagementFragment> mFragments = new ArrayList<>();
	private ViewPager activity_cooperative_management_view_pager;
	/**
	 * currentTabIndex names the one tab currently marked selected, so each switch can clear it
	 * before selecting the new tab.
	 */
	private int index, currentTabIndex, current_position;
	private String[] orderTitles = {"待送货", "待自提", "待收货", "待评价", "已完成"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperative_management);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_center_text.setText("订单管理");
		title_center_text.setVisibility(View.VISIBLE);
		title_back_img.setVisibility(View.VISIBLE);
		activity_cooperative_management_view_pager = (ViewPager) findViewById(R.id.activity_cooperative_management_view_pager);
		mTab = new FrameLayout[5];
		mTab[0] = (FrameLayout) findViewById(R.id.activity_cooperative_management_send_fl);
		mTab[1] = (FrameLayout) findViewById(R.id.activity_cooperative_management_ziti_fl);
		mTab[2] = (FrameLayout) findViewById(R.id.activity_cooperative_management_shouhuo_fl);
		mTab[3] = (FrameLayout) findViewById(R.id.activity_cooperative_management_pingjia_fl);
		mTab[4] = (FrameLayout) findViewById(R.id.activity_cooperative_management_finish_fl);
		mTab[0].setSelected(true);
		currentTabIndex = 0;
		registerForContextMenu(mTab[0]);
	}

	private void initData() {
		Intent intent = getIntent();
		// Any int is accepted: setCurrentItem clamps it to the page range, so 7 opens the last
		// page and -1 opens the first.
		current_position = intent.getIntExtra("current_position", 0);

		for (int i = 0; i < orderTitles.length; i++) {
			mFragments.add(new OrderManagementFragment());
			Bundle bundle = new Bundle();
			// Page i gets type i + 2, so the five tabs carry types 2 to 6; for example, tab 3
			// ("待评价") sends 5.
			bundle.putInt("type", i + 2);
			mFragments.get(mFragments.size() - 1).setArguments(bundle);
		}
		// A limit of five is more than the four neighbours any page can have, so every fragment
		// stays alive and can be refreshed by the event handler below.
		activity_cooperative_management_view_pager.setOffscreenPageLimit(orderTitles.length);
		activity_cooperative_management_view_pager.setAdapter(new ContentViewPagerAdapter(getSupportFragmentManager()));
		// The page listener is only added later in initListener, so this first jump to
		// current_position does not reach onPageSelected; the tab is updated here instead.
		activity_cooperative_management_view_pager.setCurrentItem(current_position);
		onPageSelected(activity_cooperative_management_view_pager.getCurrentItem());
	}

	/**
	 * If the clicked view matches no case, index keeps its last value and that tab is simply
	 * reselected.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
			case R.id.activity_cooperative_management_send_fl:
				index = 0;
				break;
			case R.id.activity_cooperative_management_ziti_fl:
				index = 1;
				break;
			case R.id.activity_cooperative_management_shouhuo_fl:
				index = 2;
				break;
			case R.id.activity_cooperative_management_pingjia_fl:
				index = 3;
				break;
			case R.id.activity_cooperative_management_finish_fl:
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
		// When the page actually changes after initListener has run, this also fires
		// onPageSelected, which repeats the same highlighting harmlessly.
		activity_cooperative_management_view_pager.setCurrentItem(index, true);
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
		mTab[currentTabIndex].setSelected(false);
		mTab[index].setSelected(true);
		currentTabIndex = index;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	private void initListener() {
		title_back_img.setOnClickListener(this);
		activity_cooperative_management_view_pager.addOnPageChangeListener(this);
	}

	/**
	 * The position argument is ignored; every fragment in mFragments is refreshed.
	 */
	@Subscriber(tag = "OrderManagementFragmentUpdata")
	public void OrderManagementFragmentUpdata(int position) {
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
		 * FragmentPagerAdapter may return a fragment the FragmentManager already holds, such as
		 * one restored after recreation, instead of calling getItem. Storing it keeps mFragments
		 * pointing at the fragments actually on screen, so updata reaches them.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object fragment = super.instantiateItem(container, position);
			mFragments.set(position, (OrderManagementFragment) fragment);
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
