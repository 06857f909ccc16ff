/*
 * Shows only the picture of each GoodsListBean in an order's goods strip. convert loads
 * item.getImg() into the item's image view through GlideImageHelper and sets no text.
 */
package com.pelmevia.customer.adapters.order;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.order.GoodsListBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;

import java.util.List;

public class OrderGoodsListAdapter extends BaseQuickAdapter<GoodsListBean, BaseViewHolder> {


    public OrderGoodsListAdapter(@Nullable List<GoodsListBean> data) {
        super(R.layout.item_order_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean item) {
        ImageView imageView = helper.getView(R.id.item_goods_list_iv);
        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), imageView);
    }
}
