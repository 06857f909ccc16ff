/*
 * Wraps a second-level category item, keeping the item view and the nested RecyclerView inside it,
 * found once at construction.
 */
package com.pelmevia.customer.holder.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.R;

public class CategoryDetailHolder extends RecyclerView.ViewHolder {

    public View rootView;
    public RecyclerView category_recycle_second;

    public CategoryDetailHolder(View itemView) {
        super(itemView);

        rootView = itemView;
        category_recycle_second = (RecyclerView) itemView.findViewById(R.id.category_recycle_second);
    }
}
