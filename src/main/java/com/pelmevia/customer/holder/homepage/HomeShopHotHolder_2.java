/*
 * Caches a NoScrollGridview of goods, a text view and the container layout of a home page hot shop
 * item, each found once by id.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.views.NoScrollGridview;

public class HomeShopHotHolder_2 extends RecyclerView.ViewHolder {

    public NoScrollGridview gridGoodRecommend;
    /**
     * The field has the same name as its type; Java reads the name as the field in expressions and
     * as the class in type positions.
     */
    public TextView TextView;
    public View goodProductLayout;


    public HomeShopHotHolder_2(View view) {
        super(view);
        gridGoodRecommend = (NoScrollGridview) view.findViewById(R.id.grid_good_recommend);
        TextView = (TextView) view.findViewById(R.id.tv);
        goodProductLayout = view.findViewById(R.id.good_product_layout);
    }
}
