/*
 * Lists the goods of one store in a RecyclerView through EasyRecyclerView's RecyclerArrayAdapter,
 * with each item bound by ProductHolder from a StoreDetailBean.GoodsBean. setData fills in the
 * picture, stock state, return period, sale and store prices, a promotion tag on the title,
 * distance, clicks, rating and sales text. It hides the store name, address, address icon and
 * enter-store button on every bind.
 */
package com.pelmevia.customer.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.pelmevia.common.entity.v3.store.StoreDetailBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.TagTextView;
import com.pelmevia.customer.views.MoneyView;

/**
 * 店铺内商品列表
 */
public class StoreAdapter extends RecyclerArrayAdapter<StoreDetailBean.GoodsBean> {

    public StoreAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(parent);
    }

    /**
     * Each field is looked up with the library's $ helper on the holder's item_list_goods row;
     * tv_address and item_product_address both point at R.id.item_product_address.
     */
    class ProductHolder extends BaseViewHolder<StoreDetailBean.GoodsBean> {
        ImageView goodImage = $(R.id.item_recommend_goods_iv);//商品图片
        TagTextView tv_name = $(R.id.item_recommend_goods_name_tv);//商品名称

        TextView tv_return = $(R.id.item_recommend_goods_return_tv);//支持退货
        TextView tv_unit = $(R.id.item_recommend_goods_unit);//单位
        TextView tv_menDian = $(R.id.item_recommend_goods_mendian_tv);//门店价
        TextView tv_distance = $(R.id.item_recommend_goods_juli_tv);//距离
        TextView tv_clicks = $(R.id.item_recommend_goods_pingjia_tv);//点击量
        TextView tv_evaluate = $(R.id.item_recommend_goods_haoping_tv);//好评率
        TextView tv_special = $(R.id.item_recommend_goods_youhui_tv);//特殊功能

        TextView tv_store = $(R.id.item_product_store);
        TextView tv_address = $(R.id.item_product_address);//地址
        TextView btn_store = $(R.id.item_product_store_btn);//进入店铺
        MoneyView text_product_price = $(R.id.text_product_price);
        TextView tv_mendian_title = $(R.id.tv_mendian_title);
        TextView item_product_address = $(R.id.item_product_address);
        View productStockHint = $(R.id.item_product_stock_hint);
        TextView productRemain = $(R.id.item_product_remain);
        ImageView ivAddress = $(R.id.iv_address);

        public ProductHolder(ViewGroup parent) {
            super(parent, R.layout.item_list_goods);
        }

        @Override
        public void setData(final StoreDetailBean.GoodsBean item) {
            super.setData(item);
            ivAddress.setVisibility(View.GONE);
            GlideImageHelper.loadImageFromGlide(getContext(), item.getImg(),
                    goodImage);
            // Stock 1 to 4 shows the remaining count, and stock 0 shows the out-of-stock hint with
            // a half-transparent white filter on the picture. Every branch resets its view, so a
            // reused holder does not keep another item's state.
            if (item.getStock() > 0 && item.getStock() < 5) {
                productRemain.setVisibility(View.VISIBLE);
                productRemain.setText(String.format(this.getContext().getString(R.string.text_product_remain), item.getStock()));
            } else {
                productRemain.setVisibility(View.GONE);
            }

            if (item.getStock() == 0) {
                productStockHint.setVisibility(View.VISIBLE);
                goodImage.setColorFilter(Color.parseColor("#80ffffff"));
            } else {
                productStockHint.setVisibility(View.GONE);
                goodImage.clearColorFilter();
            }
            // A return period of "0" shows the no-returns text; any other value is shown as that
            // many days, so "7" gives "7天退货". getReturn_period() must not be null here, and the
            // same holds for getPrice() and getType() below.
            if (item.getReturn_period().equals("0")) {
                tv_return.setText("不支持退货");
            } else {
                tv_return.setText(item.getReturn_period() + "天退货");
            }
            text_product_price.setMoneyText(item.getSale_price());
            tv_unit.setText("/" + GoodUnit.getUnit(item.getUnit()));
            // The store price is struck through. OR-ing the flag into the existing flags has no
            // further effect once it is set, so rebinding a reused holder changes nothing.
            tv_menDian.setPaintFlags(tv_menDian.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A store price of exactly "0" hides both the price and its title; "0.00" does not
            // match and is shown.
            if (item.getPrice().equals("0")) {
                tv_menDian.setVisibility(View.GONE);
                tv_mendian_title.setVisibility(View.GONE);
            } else {
                tv_menDian.setVisibility(View.VISIBLE);
                tv_mendian_title.setVisibility(View.VISIBLE);
                tv_menDian.setText("￥" + item.getPrice());
            }

            // The title joins brand, name and model with spaces. Type "group", "grab" or
            // "promotion" adds the matching label and drawable, and any other type adds no tag.
            if (item.getType().equals("group")) {
                tv_name.setContentAndTag(item.getBrand() + " " + item.getName() + " " + item.getModel(), getContext().getString(R.string.text_team_order), R.drawable.drawable_product_team_order);//title
            } else if (item.getType().equals("grab")) {
                tv_name.setContentAndTag(item.getBrand() + " " + item.getName() + " " + item.getModel(), getContext().getString(R.string.text_panic_buying), R.drawable.drawable_product_panic_buying);//title
            } else if (item.getType().equals("promotion")) {
                tv_name.setContentAndTag(item.getBrand() + " " + item.getName() + " " + item.getModel(), getContext().getString(R.string.text_team_promotion), R.drawable.drawable_product_promotion);//title
            } else {
                tv_name.setContentAndTag(item.getBrand() + " " + item.getName() + " " + item.getModel(), "");//title
            }


            // Distance is a string in km parsed as a float: "0.005" shows "<0.005km", "150000"
            // shows ">150000km" and "3.2" shows "3.2km". A string that is not a number makes
            // parseFloat throw NumberFormatException.
            if (Float.parseFloat(item.getDistance()) <= 0.01) {
                tv_distance.setText("<" + item.getDistance() + "km");
            } else if (Float.parseFloat(item.getDistance()) > 100000) {
                tv_distance.setText(">" + item.getDistance() + "km");
            } else {
                tv_distance.setText(item.getDistance() + "km");
            }
            tv_clicks.setText("点击量:" + item.getClicks());
            tv_store.setVisibility(View.GONE);
            // A null or empty rating is shown as 100%.
            if (TextUtils.isEmpty(item.getEvaluate_good())) {
                tv_evaluate.setText("好评率:" + "100%");
            } else {
                tv_evaluate.setText("好评率:" + item.getEvaluate_good());
            }
            tv_evaluate.setVisibility(View.VISIBLE);
            tv_special.setVisibility(View.VISIBLE);
            // The sales text view is first made visible and is hidden again only when the text is
            // null or empty, so every bind decides its visibility afresh.
            if (null == item.getSales_text() || item.getSales_text().equals("")) {
                tv_special.setVisibility(View.GONE);
            }
            tv_special.setText(item.getSales_text());
            item_product_address.setVisibility(View.GONE);
            btn_store.setVisibility(View.GONE);
        }
    }
}
