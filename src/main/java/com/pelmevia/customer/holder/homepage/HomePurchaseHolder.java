/*
 * Holds the home page purchase item, caching its nested RecyclerView and its container layout,
 * both found by id when the holder is constructed.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.R;

public class HomePurchaseHolder extends RecyclerView.ViewHolder {
    public RecyclerView recycler;
    public View layout_purchase;

    public HomePurchaseHolder(View purchase) {
        super(purchase);
        recycler = (RecyclerView) purchase.findViewById(R.id.HomePurchaseHolder_recycler);
        layout_purchase = purchase.findViewById(R.id.layout_purchase);
    }
}
