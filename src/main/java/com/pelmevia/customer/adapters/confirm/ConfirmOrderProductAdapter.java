/*
 * Binds each ordered product to a row showing its image, name, option text, quantity, sale price
 * and a stock hint. All values come straight from the GoodsBean; the only derived value is whether
 * the hint is visible.
 */
package com.pelmevia.customer.adapters.confirm;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.confirmorder.GoodsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.views.MoneyView;

import java.util.List;

public class ConfirmOrderProductAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public ConfirmOrderProductAdapter(@Nullable List<GoodsBean> data) {
        super(R.layout.item_confirm_order_product, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean goodsBean) {
        ImageView imageView = helper.getView(R.id.product_iv);
        TextView productName = helper.getView(R.id.product_name);
        TextView productOption = helper.getView(R.id.product_option);
        TextView productNumber = helper.getView(R.id.product_number);
        MoneyView productPrice = helper.getView(R.id.product_price);
        View productStockHint = helper.getView(R.id.item_product_stock_hint);
        GlideImageHelper.loadImageFromGlide(mContext,goodsBean.getImg(),imageView);
        productName.setText(goodsBean.getName());
        productOption.setText(goodsBean.getOption_text());
        // The quantity is shown with an "x" prefix, e.g. 2 becomes "x2".
        productNumber.setText("x"+goodsBean.getNumber());
        productPrice.setMoneyText(goodsBean.getSale_price());
        // Stock must be an integer string, or parseInt throws. The hint shows only when stock is
        // exactly 0: "0" shows it, while "5" or "-1" hide it.
        if(Integer.parseInt(goodsBean.getStock()) == 0 && Integer.parseInt(goodsBean.getStock()) != -1){
            productStockHint.setVisibility(View.VISIBLE);
        }else{
            productStockHint.setVisibility(View.GONE);
        }
    }
}
