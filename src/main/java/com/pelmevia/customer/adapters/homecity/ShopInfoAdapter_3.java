/*
 * Shows a list of discounted goods from HomeCheapeGood entries. Each row gets a struck-through
 * original price, the current price, review and sales counts, distance, name and a picture loaded
 * with Glide. getItemCount reads the size of whatever list setData last stored. Tapping a row's
 * into_3 area routes by the entry's type: a web page when a title is present, otherwise the shop
 * or goods detail screen, with the city and coordinates read from static fields on
 * HomePageCityFragment.
 */
package com.pelmevia.customer.adapters.homecity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelmevia.common.entity.v3.home.HomeCheapeGood;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.web.WebActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;

import java.util.LinkedList;
import java.util.List;

public class ShopInfoAdapter_3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * setData stores the caller's list itself rather than a copy, so this field and the caller see
     * the same entries.
     */
    private List<HomeCheapeGood> data = new LinkedList<>();


    public ShopInfoAdapter_3(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_im_base_2, null);
        return new model_holder_3(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder returns a model_holder_3 for every view type.
        model_holder_3 model_holder_3 = (ShopInfoAdapter_3.model_holder_3) holder;

        // OR-ing the flag keeps the view's other paint flags, and setting it again on a reused row
        // changes nothing. It runs before the null check, so even a row whose entry is null shows
        // the strike.
        model_holder_3.tv_money_o.setPaintFlags(model_holder_3.tv_money_o.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (data != null && data.get(position) != null) {
            // Both prices get a ￥ prefix through %s: an original price of 12.5 shows as ￥12.5, and
            // a null price shows as ￥null.
            model_holder_3.tv_money_o.setText(String.format("￥%s", data.get(position).getOriginal_price()));
            model_holder_3.tv_money_n.setText(String.format("￥%s", data.get(position).getNow_price()));

            // The labels read "good reviews" and "sold"; a comment count of 8 shows as 好评:8.
            model_holder_3.view_tv_comments.setText(String.format("好评:%s", data.get(position).getGoods_comment()));
            model_holder_3.view_tv_sell_number.setText(String.format("已售:%s", data.get(position).getSales_amount()));
            model_holder_3.view_tv_distence.setText(data.get(position).getDistance());
            model_holder_3.view_tv_goods_name.setText(data.get(position).getGoods_name());
            Glide.with(context).load(data.get(position).getPicture()).into(model_holder_3.view_tv_img);

            // The listener keeps the position from bind time and reads the entry again when
            // tapped, so it acts on whatever sits at that index in data at that moment.
            model_holder_3.into_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 跳转商铺
                    if (data.get(position).getType().equals("5")) {
                        // Type "5" is a shop. A non-empty title goes to WebActivity under the key
                        // "WebActivity"; otherwise the shop details open with the city and
                        // coordinates held in HomePageCityFragment. getType and getTitle must be
                        // non-null, since equals is called on them. Types other than "5" and "7"
                        // do nothing on tap.
                        if (!data.get(position).getTitle().equals("")) {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(position).getTitle()));
                        } else {
                            context.startActivity(new Intent(context, ShopDetailsActivity.class)
                                    .putExtra("city", HomePageCityFragment.city)
                                    .putExtra("shop_id", data.get(position).getOther_id())
                                    .putExtra("longitude", HomePageCityFragment.longitude)
                                    .putExtra("latitude", HomePageCityFragment.latitude));
                        }

                    } else if (data.get(position).getType().equals("7")) {
                        // Type 7 is a goods entry with the same title rule as type 5, but it opens
                        // goods details and passes the entry's other id as goods_id instead of
                        // shop_id.
                        if (!data.get(position).getTitle().equals("")) {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("WebActivity", data.get(position).getTitle()));
                        } else {
                            context.startActivity(new Intent(context, GoodsDetailsActivity.class)
                                    .putExtra("city", HomePageCityFragment.city)
                                    .putExtra("longitude", HomePageCityFragment.longitude)
                                    .putExtra("latitude", HomePageCityFragment.latitude)
                                    .putExtra("goods_id", data.get(position).getOther_id()));
                        }

                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * No notify call is made here, so the caller has to notify the adapter before new rows appear.
     */
    public void setData(List<HomeCheapeGood> data) {
        this.data = data;
    }

    private class model_holder_3 extends RecyclerView.ViewHolder {

        public TextView view_tv_goods_name;
        public TextView view_tv_distence;
        public TextView tv_money_o;
        public TextView tv_money_n;
        public TextView view_tv_sell_number;
        public TextView view_tv_comments;
        public ImageView view_tv_img;
        public View into_3;

        /**
         * view_tv_money holds the original price and view_tv_price the current one; view_tv_img is
         * the ImageView that Glide fills.
         */
        public model_holder_3(View itemView) {
            super(itemView);

            view_tv_goods_name = (TextView) itemView.findViewById(R.id.view_tv_goods);
            view_tv_distence = (TextView) itemView.findViewById(R.id.view_tv_distence);
            tv_money_o = (TextView) itemView.findViewById(R.id.view_tv_money);
            tv_money_n = (TextView) itemView.findViewById(R.id.view_tv_price);
            view_tv_sell_number = (TextView) itemView.findViewById(R.id.view_tv_sell_number);
            view_tv_comments = (TextView) itemView.findViewById(R.id.view_tv_comments);
            view_tv_img = (ImageView) itemView.findViewById(R.id.HomeListHotHolder_1_imageView1_im_1);
            into_3 = itemView.findViewById(R.id.into_3);
        }

    }

}
