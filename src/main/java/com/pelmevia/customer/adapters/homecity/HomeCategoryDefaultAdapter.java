/*
 * Shows home categories as fixed-width grid cells, each with a name and an image, and opens the
 * store list for a category on tap. The width comes from CategoryAdapter.setCategory and is
 * applied to every cell on bind.
 */
package com.pelmevia.customer.adapters.homecity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.home.HomeCategory;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.StoreListActivity;
import com.pelmevia.customer.utils.GlideImageHelper;

import java.util.List;

public class HomeCategoryDefaultAdapter extends BaseQuickAdapter<HomeCategory.CategoriesBean, BaseViewHolder> {
    private int width;

    public HomeCategoryDefaultAdapter(@Nullable List<HomeCategory.CategoriesBean> data, int width) {
        super(R.layout.item_category_layout, data);
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeCategory.CategoriesBean item) {
        View mainLayout = helper.getView(R.id.item_category_layout);
        ViewGroup.LayoutParams layoutParams = mainLayout.getLayoutParams();
        // Overrides the XML width so every cell gets the same computed width.
        layoutParams.width = this.width;
        mainLayout.setLayoutParams(layoutParams);
        helper.setText(R.id.item_category_name, item.getName());
        ImageView iv = helper.getView(R.id.item_category_image);
        GlideImageHelper.loadImageFromGlide(mContext, item.getCart_img(), iv);
        helper.getView(R.id.item_category_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category's shop type id goes out as category_shop_id, the same extra the
                // shortcut buttons in CategoryAdapter send.
                mContext.startActivity(new Intent(mContext, StoreListActivity.class).putExtra("category_shop_id", item.getShop_type_id()));
            }
        });
    }
}
