/*
 * Lists a product's discount entries in item_goods_discount rows, each with a promotion tag chosen
 * from the item's type and the discount text below it.
 */
package com.pelmevia.customer.adapters;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.good.Discount;
import com.pelmevia.customer.R;

import java.util.List;

/**
 * @description: 优惠卷适配器
 */
public class DiscountAdapter extends BaseQuickAdapter<Discount, BaseViewHolder> {

    public DiscountAdapter(@Nullable List<Discount> data) {
        super(R.layout.item_goods_discount, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Discount item) {
        TextView tvDiscountTag = helper.getView(R.id.tv_discount_tag);// 优惠券标签
        TextView tvDiscountTxt = helper.getView(R.id.tv_discount_txt);// 优惠券内容

        //类型                   说明
        //1                    商品优惠券
        //2                    店铺优惠券
        //3                    平台优惠券
        int type = Integer.parseInt(item.getType());
        // The type must be a decimal integer string, since parseInt throws otherwise; a value
        // outside 1 to 3 sets no tag text, so the row keeps whatever the view already showed.
        if (type == 1) {
            tvDiscountTag.setText("商品促销");
        } else if (type == 2) {
            tvDiscountTag.setText("店铺促销");
        } else if (type == 3) {
            tvDiscountTag.setText("平台促销");
        }
        tvDiscountTxt.setText(item.getTxt());
    }
}
