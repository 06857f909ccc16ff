/*
 * Shows the cart lines. A product with options becomes a nested list with one child row per chosen
 * sku, driven by ShopCartChildAdapter. A product without options becomes a single row with its
 * name, price, option text and an AddWidget. Plain rows report add and subtract clicks straight to
 * the listener given to the constructor. Child rows report to this adapter, which implements the
 * same interface and re-posts the bean on EventBus under the tag "childCartAdapter".
 */
package com.pelmevia.customer.views.shopDetail.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.customer.R;
import com.pelmevia.customer.views.NoScrollListView;
import com.pelmevia.customer.views.shopDetail.view.AddWidget;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ShopCartAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> implements AddWidget.OnAddClick {
    private AddWidget.OnAddClick onAddClick;
    private List<GoodsBean> data;

    public ShopCartAdapter(@Nullable List<GoodsBean> data, AddWidget.OnAddClick onAddClick) {
        super(R.layout.item_car, data);
        this.data = data;
        this.onAddClick = onAddClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        View id_cart_item = helper.getView(R.id.id_cart_item);
        NoScrollListView listView = helper.getView(R.id.child_rv);
        // A new list and child adapter are built on every bind, so nested rows never carry over
        // from a recycled holder.
        List<GoodsBean> group = new ArrayList<>();
        group.clear();
        final ShopCartChildAdapter adapter = new ShopCartChildAdapter(mContext, group, ShopCartAdapter.this);
        // getOption() must not be null; any non-empty option list sends the product down the
        // nested path.
        if (item.getOption().size() > 0) {// 当前商品是否 属于有规格的商品
            id_cart_item.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            for (SkuList obj : item.getSkus()) {
                // For example, skus with counts 2, 0 and 1 produce two child rows.
                if (obj.getSelectedCount() == 0) continue;           // 跳过未被选择的规格
                // obj_data 表示某个已选规格的购物车条目
                GoodsBean obj_data = new GoodsBean();
                obj_data.setGoods_id(obj.getGoods_id());
                obj_data.setSelectCount(obj.getSelectedCount());
                obj_data.setOption_txt(obj.getOption_txt());
                obj_data.setParent_goods_id(item.getParent_goods_id());
                // The sku price is a string; a value that is not a valid decimal throws
                // NumberFormatException here, and the same holds for the stock below.
                obj_data.setPrice(new BigDecimal(obj.getPrice()));
                obj_data.setName(item.getName());
                obj_data.setCate_id(item.getCate_id());
                obj_data.setOption(new ArrayList<>());
                obj_data.setSelected(new ArrayList<>());
                obj_data.setSkus(new ArrayList<SkuList>());
                obj_data.setStock(Integer.parseInt(obj.getStock()));
                group.add(obj_data);
            }

            // The child adapter already holds this same list, so this call mainly refreshes the
            // ListView that was given its adapter above.
            adapter.cartData(group);
        } else {
            id_cart_item.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            helper.setText(R.id.car_name, item.getName())
                    .setText(R.id.car_price, "￥" + item.getPrice().toString());

            // Throws if the option text is null; an empty string hides the option line.
            if (item.getOption_txt().equals("")) {
                helper.getView(R.id.car_option).setVisibility(View.GONE);
            } else {
                helper.setText(R.id.car_option, item.getOption_txt());
                helper.getView(R.id.car_option).setVisibility(View.VISIBLE);
            }
            ((AddWidget) helper.getView(R.id.car_addwidget)).setData(onAddClick, item);
        }
    }

    /**
     * Clicks from child rows go out on EventBus instead of reaching the constructor's listener
     * directly.
     */
    @Override
    public void onAddClick(View view, GoodsBean goodsBean) {
        EventBus.getDefault().post(goodsBean, "childCartAdapter");
    }

    /**
     * Subtract clicks use the same tag as add clicks, so subscribers see only the updated bean.
     */
    @Override
    public void onSubClick(GoodsBean goodsBean) {
        EventBus.getDefault().post(goodsBean, "childCartAdapter");
    }
}
