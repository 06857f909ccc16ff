/*
 * Binds activity advertisements into a looping RecyclerView. Each item is given a fixed width, and
 * its picture is loaded through GlideImageHelper. Tapping the picture opens a page chosen by the
 * advert's type: "5" leads to shop details and "6" to goods details. For both types, a non-empty
 * title sends the user to WebActivity instead. Taps on any other type do nothing. The list is
 * indexed directly with the position handed to onBindLoopViewHolder.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmevia.common.entity.v3.home.IndexInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.activitys.home_page.ShopDetailsActivity;
import com.pelmevia.customer.activitys.web.WebActivity;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.views.autoRecycler.RLoopRecyclerView;

import java.util.List;

public class HomeAdAdapter extends RLoopRecyclerView.LoopAdapter<MyViewHolder> {
    /**
     * Width in pixels given to the root layout of every advert item.
     */
    private int width;
    private List<IndexInfoBean.ActivityAdvert> list;
    private Context mContext;

    public HomeAdAdapter(Context context, List<IndexInfoBean.ActivityAdvert> list, int width) {
        this.width = width;
        this.list = list;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the item view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindLoopViewHolder(MyViewHolder holder, final int position) {
        // The views are looked up again on every bind, because MyViewHolder is used without any
        // cached fields.
        ImageView imageView = holder.itemView.findViewById(R.id.item_ad_image);
        LinearLayout adLayout = holder.itemView.findViewById(R.id.item_ad_layout);
        // Replaces the layout's parameters with new LinearLayout ones: a fixed width and a height
        // that matches the parent.
        adLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        GlideImageHelper.loadImageFromGlide(mContext, list.get(position).getPicture(), imageView);
        // A new listener is set on each bind and replaces the old one, so a recycled view opens
        // the advert that is bound to it now.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type must not be null. Types other than "5" and "6" fall through both
                // branches and the click is ignored.
                if (list.get(position).getType().equals("5")) {
                    // A non-empty title is passed to WebActivity under the key WebActivity's
                    // simple class name. An empty title opens the native shop page, using other_id
                    // as the shop id.
                    if (!list.get(position).getTitle().equals("")) {
                        mContext.startActivity(new Intent(mContext, WebActivity.class)
                                .putExtra(WebActivity.class.getSimpleName(),list.get(position).getTitle()));
                    } else {
                        // City and coordinates are read from HomePageCityFragment's static fields when
                        // clicked, not when bound.
                        mContext.startActivity(new Intent(mContext, ShopDetailsActivity.class)
                                .putExtra("city", HomePageCityFragment.city)
                                .putExtra("shop_id", list.get(position).getOther_id())
                                .putExtra("longitude", HomePageCityFragment.longitude)
                                .putExtra("latitude", HomePageCityFragment.latitude));
                    }
                } else if (list.get(position).getType().equals("6")) {
                    // Same rule as for type "5": a non-empty title goes to the web page, and an
                    // empty title opens goods details.
                    if (!list.get(position).getTitle().equals("")) {
                        mContext.startActivity(new Intent(mContext, WebActivity.class)
                                .putExtra(WebActivity.class.getSimpleName(),list.get(position).getTitle()));
                    } else {
                        // Here other_id is sent as goods_id. The city and coordinates are read
                        // from HomePageCityFragment when the user clicks.
                        mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
                                .putExtra("city", HomePageCityFragment.city)
                                .putExtra("longitude", HomePageCityFragment.longitude)
                                .putExtra("latitude", HomePageCityFragment.latitude)
                                .putExtra("goods_id", list.get(position).getOther_id()));
                    }
                }
            }
        });
    }

}
