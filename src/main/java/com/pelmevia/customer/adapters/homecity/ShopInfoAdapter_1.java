/*
 * Feeds the looping promoted shop banner: each item shows a shop picture, name, distance, comment
 * count and sales count through MyViewHolder. Tapping a row opens a web page when the item has a
 * title; otherwise it opens shop or goods details, depending on the item's type. Location extras
 * are read from HomePageCityFragment's static fields at tap time.
 */
package com.pelmevia.customer.adapters.homecity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pelmevia.common.entity.v3.home.HomeActivity;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.web.WebActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.views.autoRecycler.NewRLoopRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class ShopInfoAdapter_1 extends NewRLoopRecyclerView.LoopAdapter<MyViewHolder> {


    private List<HomeActivity> data = new LinkedList<>();
    private Context context;

    /**
     * Keeps the caller's list reference, replacing the initial empty list; a null list fails on
     * the first bind.
     */
    public ShopInfoAdapter_1(Context context, List<HomeActivity> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so the root's XML layout parameters are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.view_im_base_1, null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindLoopViewHolder(MyViewHolder myViewHolder, final int position) {
        // The position is used directly as an index into data.
        HomeActivity bean = data.get(position);
        Glide.with(context).load(bean.getPicture()).into(myViewHolder.view_im);
        myViewHolder.view_tv_comments.setText("好评" + bean.getShop_comment());
        myViewHolder.view_tv_distence.setText(bean.getDistance());
        myViewHolder.view_tv_goods.setText(bean.getShop_name());
        myViewHolder.view_tv_sell_number.setText("已售" + bean.getSales_amount());
        myViewHolder.into_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "5" leads to shop details and "6" to goods details; any other type makes
                // the tap do nothing. A null type throws here.
                if (data.get(position).getType().equals("5")) {
                    // A non-empty title takes precedence over the details screen and is passed to
                    // WebActivity under the "WebActivity" key.
                    if (!data.get(position).getTitle().equals("")) {
                        context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(position).getTitle()));
                    } else {
                        // other_id is sent as the shop id here, and as the goods id in the type
                        // "6" branch.
                        context.startActivity(new Intent(context, ShopDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("shop_id", data.get(position).getOther_id()).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude));
                    }
                } else if (data.get(position).getType().equals("6")) {
                    if (!data.get(position).getTitle().equals("")) {
                        context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(position).getTitle()));
                    } else {
                        context.startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("city", HomePageCityFragment.city).putExtra("longitude", HomePageCityFragment.longitude).putExtra("latitude", HomePageCityFragment.latitude).putExtra("goods_id", data.get(position).getOther_id()));
                    }
                }
            }
        });
    }


}
