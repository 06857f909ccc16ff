/*
 * Caches the item view and four top-level category entry layouts, each looked up by id once when
 * the holder is built, so an adapter can attach click handlers to them.
 */
package com.pelmevia.customer.holder.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmevia.customer.R;

public class CategoryMainHolder extends RecyclerView.ViewHolder {

    public View rootView;

    public LinearLayout nearshop, food, market, fresh;

    public CategoryMainHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        nearshop = (LinearLayout) itemView.findViewById(R.id.nearshop);
        food = (LinearLayout) itemView.findViewById(R.id.food);
        market = (LinearLayout) itemView.findViewById(R.id.market);
        fresh = (LinearLayout) itemView.findViewById(R.id.fresh);
    }
}
