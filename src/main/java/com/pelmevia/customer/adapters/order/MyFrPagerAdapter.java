package com.pelmevia.customer.adapters.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmevia.customer.adapters.MyFragmentPagerAdapter;

import java.util.List;

/**
 * The order tabs' pages: one a fragment, each with its title for the tab strip.
 */
public class MyFrPagerAdapter extends MyFragmentPagerAdapter {
    private final List<String> titles;

    public MyFrPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
