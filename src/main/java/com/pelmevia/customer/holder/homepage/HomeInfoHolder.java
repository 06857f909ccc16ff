/*
 * Wraps a home page info item, keeping only the item view and binding no child views.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HomeInfoHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public HomeInfoHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }
}
