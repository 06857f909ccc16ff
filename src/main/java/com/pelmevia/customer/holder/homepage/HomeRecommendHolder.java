/*
 * Wraps a home page recommend item; the constructor only passes the view to
 * RecyclerView.ViewHolder and looks nothing up.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class HomeRecommendHolder extends RecyclerView.ViewHolder {
    ImageView rootView;
    ListView listView;

    public HomeRecommendHolder(View recommend) {
        super(recommend);
    }
}
