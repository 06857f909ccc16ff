/*
 * Caches the views of one promoted shop row so binding does not repeat findViewById.
 * ShopInfoAdapter_1 creates it from the view_im_base_1 layout and fills these fields.
 */
package com.pelmevia.customer.adapters.homecity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;

class MyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept as a plain View because it is used only as a click target.
     */
    public    View into_shop;
    public    ImageView      view_im;
    public    TextView       view_tv_goods;
    public    TextView       view_tv_distence;
    public    TextView       view_tv_sell_number;
    public    TextView       view_tv_comments;
    public MyViewHolder(View itemView) {
        super(itemView);
        into_shop=itemView.findViewById(R.id.into_shop);
        view_im=(ImageView) itemView.findViewById(R.id.HomeListHotHolder_1_imageView1_im_1);
        view_tv_goods=(TextView) itemView.findViewById(R.id.view_tv_goods);
        view_tv_distence=(TextView) itemView.findViewById(R.id.view_tv_distence);
        view_tv_sell_number=(TextView) itemView.findViewById(R.id.view_tv_sell_number);
        view_tv_comments=(TextView) itemView.findViewById(R.id.view_tv_comments);
    }
}
