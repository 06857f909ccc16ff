/*
 * Lists the goods of one shop inside an order detail row, using BaseQuickAdapter with one layout
 * for every item. convert fills the image, name, option text, unit price and quantity for each
 * OrderDetailGoodsBean.
 */
package com.pelmevia.customer.adapters.order;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.orderdetail.OrderDetailGoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.views.MoneyView;

import java.util.List;

public class OrderDetailProductAdapter extends BaseQuickAdapter<OrderDetailGoodsBean, BaseViewHolder> {
    public OrderDetailProductAdapter(@Nullable List<OrderDetailGoodsBean> data) {
        super(R.layout.item_order_detail_shop_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailGoodsBean item) {
        ImageView imageView = helper.getView(R.id.order_detail_product_iv);
        TextView tvName = helper.getView(R.id.order_detail_product_name);
        TextView tvOption = helper.getView(R.id.order_detail_product_option);
        MoneyView tvPrice = helper.getView(R.id.order_detail_product_price);
        TextView tvNumber = helper.getView(R.id.order_detail_product_number);

        tvOption.setText(item.getOption_text());
        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), imageView);
        tvName.setText(item.getName());
        // Concatenating with an empty string gives MoneyView the unit price as text.
        tvPrice.setMoneyText("" + item.getSingle_price());
        // The quantity gets an "x" prefix, so 3 shows as "x3".
        tvNumber.setText("x" + item.getNumber());
    }
}
