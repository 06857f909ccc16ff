package com.pelmevia.customer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * One page for each fragment of the list, titled by the title at the same position.
 */
public class SaleViewPageAdapter extends MyFragmentPagerAdapter {
    private final List<String> titles;

    public SaleViewPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
