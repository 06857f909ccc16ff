/*
 * Holds the header row of a store group in the cart, keeping its layout, the store name text and
 * the check box for the whole group, each looked up once in the constructor.
 */
package com.pelmevia.customer.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.views.cart.viewholder.CartViewHolder;

public class CartGroupHolder extends CartViewHolder {
    public CheckBox mCheckBox;
    public TextView tvStoreName;
    public LinearLayout itemStoreLayout;


    /**
     * The type value is passed on to CartViewHolder unchanged.
     */
    public CartGroupHolder(View itemView, int type) {
        super(itemView, type);
        itemStoreLayout = (LinearLayout) itemView.findViewById(R.id.item_store_layout);
        tvStoreName = (TextView) itemView.findViewById(R.id.tv_store_name);
        mCheckBox = (CheckBox) itemView.findViewById(R.id
                .item_shopping_cart_store_check);
    }
}
