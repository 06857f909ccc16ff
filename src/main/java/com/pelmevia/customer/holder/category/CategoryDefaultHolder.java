/*
 * Caches the views of the default category item: five entry layouts and a nested RecyclerView,
 * found once by id so an adapter can attach listeners and data without repeated lookups.
 */
package com.pelmevia.customer.holder.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelmevia.customer.R;

public class CategoryDefaultHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public RecyclerView category_recycle_default;
    public LinearLayout layout_rush, layout_sale, layout_group, layout_nearby, layout_path;

    public CategoryDefaultHolder(View itemView) {
        super(itemView);
        // Keeps the item view itself, so callers can set click or visibility state on the whole
        // row.
        rootView = itemView;
        layout_rush = (LinearLayout) itemView.findViewById(R.id.layout_rush);
        layout_sale = (LinearLayout) itemView.findViewById(R.id.layout_sale);
        layout_group = (LinearLayout) itemView.findViewById(R.id.layout_group);
        layout_nearby = (LinearLayout) itemView.findViewById(R.id.layout_nearby);
        layout_path = (LinearLayout) itemView.findViewById(R.id.layout_path);
        category_recycle_default = (RecyclerView) itemView.findViewById(R.id.category_recycle_default);
    }
}
