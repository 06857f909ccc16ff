/*
 * Binds shop categories into BaseQuickAdapter rows. Each row's root is forced to a fixed width and
 * shows the category name and its cart image. Tapping a row opens StoreListActivity and passes the
 * category's shop type id as "category_shop_id".
 */
package com.pelmevia.customer.adapters;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.home.IndexInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.home_page.StoreListActivity;
import com.pelmevia.customer.utils.GlideImageHelper;

import java.util.List;

public class HomeCategoryAdapter extends BaseQuickAdapter<IndexInfoBean.Category,BaseViewHolder> {
    /**
     * Width in pixels written into each row root's layout parameters.
     */
    private int width;

    public HomeCategoryAdapter(@Nullable List<IndexInfoBean.Category> data, int width) {
        super(R.layout.item_category_layout, data);
        this.width = width;
    }

    @Override
    protected void convert(BaseViewHolder helper, final IndexInfoBean.Category item) {
        View layout = helper.getView(R.id.item_category_layout);
        // The existing layout parameters are changed in place, so only the width is overridden and
        // the other fields from the XML are kept.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        params.width = width;
        layout.setLayoutParams(params);
        helper.setText(R.id.item_category_name,item.getName());
        ImageView imageView = helper.getView(R.id.item_category_image);
        GlideImageHelper.loadImageFromGlide(mContext, item.getCart_img(), imageView);
        // Set again on every bind, so a recycled row opens the category that is bound to it now.
        helper.getView(R.id.item_category_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext,StoreListActivity.class)
                .putExtra("category_shop_id",item.getShop_type_id()));
            }
        });
    }

}
