/*
 * Holds the home page banner item, keeping the item view and the BGABanner carousel found inside
 * it, so an adapter can set the carousel's content.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.pelmevia.customer.R;

public class HomeBannerHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public BGABanner fragment_home_page_banner;

    public HomeBannerHolder(View banner) {
        super(banner);
        this.rootView = banner;
        fragment_home_page_banner = (BGABanner) banner.findViewById(R.id.fragment_home_page_banner);
    }
}
