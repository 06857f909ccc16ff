/*
 * Minimal RecyclerView holder that only wraps the item view, caching no child views.
 */
package com.pelmevia.customer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class MyViewHolder extends RecyclerView.ViewHolder {
    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
