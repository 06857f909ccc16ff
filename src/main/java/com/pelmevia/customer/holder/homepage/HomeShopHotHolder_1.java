/*
 * Holds the home page hot shop item, caching its container view and an AutoPollRecyclerView, both
 * found by id so an adapter can bind the list.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.views.autoRecycler.AutoPollRecyclerView;

public class HomeShopHotHolder_1 extends RecyclerView.ViewHolder {
    public AutoPollRecyclerView recyclerView;
    public View view;

    public HomeShopHotHolder_1(View hot) {
        super(hot);
        view = hot.findViewById(R.id.home_shop_hot);
        recyclerView = (AutoPollRecyclerView) hot.findViewById(R.id.HomeShopHotHolder_1_recycler);
    }
}
