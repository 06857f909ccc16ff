/*
 * Holds the home page goods list item and its nested RecyclerView.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.R;

// 商品展示
public class HomeGoodsHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public RecyclerView goods_list;

    public HomeGoodsHolder(View v) {
        super(v);
        // rootView is the child layout found by id, not the item view passed in.
        rootView = v.findViewById(R.id.good_list_layout);
        goods_list = (RecyclerView) v.findViewById(R.id.goods_list);
    }
}
