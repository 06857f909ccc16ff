/*
 * Caches the views of a home page shop list item that shows two goods cards and a nested
 * RecyclerView: for each card a picture, price, name, distance, sales count, comment count and an
 * entry view, all found once by id.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;

public class HomeShopListHolder_1 extends RecyclerView.ViewHolder {
    public ImageView imageView1;
    public ImageView imageView2;
    public RecyclerView recycler_1;
    public View shop_list_layout;
    public TextView view_tv_price_1,view_tv_name_1,view_tv_distence_1,view_tv_sell_number_1,view_tv_comments_1;
    public  TextView view_tv_price_2,view_tv_name_2,view_tv_distence_2,view_tv_sell_number_2,view_tv_comments_2;
    public View into_1;
    public View into_2;

    public HomeShopListHolder_1(View hot) {
        super(hot);
        imageView1 = (ImageView) hot.findViewById(R.id.HomeListHotHolder_1_imageView1_im_1);
        imageView2 = (ImageView) hot.findViewById(R.id.HomeListHotHolder_1_imageView1_im_2);
        recycler_1 = (RecyclerView) hot.findViewById(R.id.HomeListHotHolder_1_recycler);
        shop_list_layout = hot.findViewById(R.id.shop_list_layout);

        // The first card's text views come from ids without a suffix; for example, view_tv_price_1
        // reads view_tv_price.
        view_tv_price_1 = (TextView) hot.findViewById(R.id.view_tv_price);
        view_tv_name_1 = (TextView) hot.findViewById(R.id.view_tv_goods);
        view_tv_distence_1 = (TextView) hot.findViewById(R.id.view_tv_distence);
        view_tv_sell_number_1 = (TextView) hot.findViewById(R.id.view_tv_sell_number);
        view_tv_comments_1 = (TextView) hot.findViewById(R.id.view_tv_comments);

        // The second card's ids do not follow the field names: view_tv_price_2 reads
        // view_tv_money_1 while view_tv_sell_number_2 reads view_tv_sell_number_2, so check each
        // pair when changing the layout.
        view_tv_price_2 = (TextView) hot.findViewById(R.id.view_tv_money_1);
        view_tv_name_2 = (TextView) hot.findViewById(R.id.view_tv_goods_1);
        view_tv_distence_2 = (TextView) hot.findViewById(R.id.view_tv_distence_1);
        view_tv_sell_number_2 = (TextView) hot.findViewById(R.id.view_tv_sell_number_2);
        view_tv_comments_2 = (TextView) hot.findViewById(R.id.view_tv_comments_1);

        into_1 = hot.findViewById(R.id.into_1);
        into_2 = hot.findViewById(R.id.into_2);
    }
}
