/*
 * Holds another home page shop list item, caching a text view, one picture and a nested
 * RecyclerView found by id. Its fields can be read only inside this package.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;

public class HomeShopListHolder_3 extends RecyclerView.ViewHolder {
    ImageView imageView2;
    ImageView imageView1;
    RecyclerView recycler_1;
    TextView home_shop_img;

    public HomeShopListHolder_3(View hot) {
        super(hot);
        home_shop_img = (TextView) hot.findViewById(R.id.tv);
        // The picture is stored in imageView2, although it is read from the im_1 id.
        imageView2 = (ImageView) hot.findViewById(R.id.HomeListHotHolder_1_imageView1_im_1);
        recycler_1 = (RecyclerView) hot.findViewById(R.id.recycler);
    }
}
