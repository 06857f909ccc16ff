/*
 * Shows after-sales requests in two tabs backed by one CustomServiceFragment class, each told its
 * type by a "type" argument. The fragments are kept in a field so an EventBus post can make each
 * one reload.
 */
package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.order.MyFrPagerAdapter;
import com.pelmevia.customer.fragments.custom_services.CustomServiceFragment;
import com.pelmevia.customer.views.NoPreloadViewPager;
import com.pelmevia.customer.views.PagerSlidingTabStrip;
import com.pelmevia.customer.views.toolbar.SQToolBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.Subscriber;

/**
 * 退货/售后: the customer's after-sales requests in two tabs, those in hand (type 1) and those
 * settled (type 2).
 */
public class ReturnGoodsAndCustomerServiceActivity extends BaseActivity {

    /**
     * Same order as the tab titles: index 0 is type 1 "处理中", index 1 is type 2 "已完成".
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_order);
        ((SQToolBar) findViewById(R.id.sq_toolbar)).setTitle("退货/售后").setTextColor(getResources().getColor(R.color.white));
        // Types go in as fragment arguments so the fragment can read them again if it is
        // recreated.
        for (int type = 1; type <= 2; type++) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            Fragment fragment = new CustomServiceFragment();
            fragment.setArguments(bundle);
            mFragments.add(fragment);
        }
        NoPreloadViewPager pager = findViewById(R.id.order_viewpager);
        // The title list and the fragment list must stay the same length and order.
        pager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(), Arrays.asList("处理中", "已完成"), mFragments));
        ((PagerSlidingTabStrip) findViewById(R.id.tab)).setViewPager(pager);
    }

    /** ApplyRefundSuccessActivity posts this after a return is written back: reload both lists. */
    @Subscriber(tag = "ReturnGoodsAndCustomerServiceActivity")
    public void refresh(String s) {
        // Every item is a CustomServiceFragment, so the cast holds; the posted string is ignored.
        for (Fragment fragment : mFragments) {
            ((CustomServiceFragment) fragment).updata();
        }
    }
}
