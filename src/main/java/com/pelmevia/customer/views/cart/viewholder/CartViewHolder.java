package com.pelmevia.customer.views.cart.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

/**
 * 购物车的一行（店铺行或商品行），checkView 是这一行的勾选框。
 */
public class CartViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkView;

    /**
     * @param checkBoxId the id of the row's check box in itemView
     */
    public CartViewHolder(View itemView, int checkBoxId) {
        super(itemView);
        checkView = (CheckBox) itemView.findViewById(checkBoxId);
    }
}
