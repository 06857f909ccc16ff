/*
 * Binds cart goods into item_cart_goods rows with BaseQuickAdapter. Each row loads the product
 * picture through GlideImageHelper, shows the name and sets the tick from the item's isSelect
 * flag.
 */
package com.pelmevia.customer.adapters;

import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.cart.CartGoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;

import java.util.List;

public class CartGoodsAdapter extends BaseQuickAdapter<CartGoodsBean, BaseViewHolder> {

    public CartGoodsAdapter(@Nullable List<CartGoodsBean> data) {
        super(R.layout.item_cart_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CartGoodsBean item) {
        ImageView iv = helper.getView(R.id.item_cart_goods_pic_iv);// 商品图片
        GlideImageHelper.loadImageFromGlide(mContext, item.getImg(), iv);
        helper.setText(R.id.item_cart_goods_name_tv, item.getName());
        // The tick is set on both branches, so a recycled row shows this item's state rather than
        // that of the item it showed before.
        CheckBox check = helper.getView(R.id.item_cart_goods_check);
        //判断商品是否选中
        if (item.isSelect()) {
            check.setChecked(true);
        } else {
            check.setChecked(false);
        }
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    public void updateProductData() {
    }

}
