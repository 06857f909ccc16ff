/*
 * Caches the views of the home page category item: a category RecyclerView, five entry layouts, a
 * second RecyclerView for the default listing and the default_main container, all found once by
 * id.
 */
package com.pelmevia.customer.holder.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmevia.customer.R;

public class HomeCategoryHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public RecyclerView category_recycle, category_recycle_default;
    public LinearLayout layout_rush, layout_sale, layout_group, layout_nearby, layout_path , default_main;

    public HomeCategoryHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        // Each lookup returns null when the item layout has no view with that id, so binding code
        // that reads these fields must match the inflated layout.
        category_recycle = (RecyclerView) itemView.findViewById(R.id.category_recycle);

        layout_rush = (LinearLayout) itemView.findViewById(R.id.layout_rush);
        layout_sale = (LinearLayout) itemView.findViewById(R.id.layout_sale);
        layout_group = (LinearLayout) itemView.findViewById(R.id.layout_group);
        layout_nearby = (LinearLayout) itemView.findViewById(R.id.layout_nearby);
        layout_path = (LinearLayout) itemView.findViewById(R.id.layout_path);

        category_recycle_default = (RecyclerView) itemView.findViewById(R.id.category_recycle_default);

        //默认
        default_main = (LinearLayout) itemView.findViewById(R.id.default_main);
    }
}
