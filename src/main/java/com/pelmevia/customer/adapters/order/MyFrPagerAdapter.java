package com.pelmevia.customer.adapters.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelmevia.customer.adapters.SaleViewPageAdapter;

import java.util.List;

/**
 * The order tabs' pages: the same titled pages as SaleViewPageAdapter, under the name the order
 * screens use.
 */
public class MyFrPagerAdapter extends SaleViewPageAdapter {

    public MyFrPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
