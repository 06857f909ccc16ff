package com.pelmevia.customer.views.shopDetail.view;

import android.view.View;

/**
 * Told which row of a delivery (or address) list was tapped.
 */
public interface OnDeliveryItemClickListener {
    void onItemClick(View view, int position);
}
