/*
 * Flattens a list of shops into one display list, in which each shop becomes a group row followed
 * by one child row per item. getData builds fresh objects, copies only chosen fields into them and
 * tags each one with an ICartItem type constant.
 */
package com.pelmevia.common.entity.v3.cart;

import com.pelmevia.common.entity.v3.cart.bean.CartItemBean;
import com.pelmevia.common.entity.v3.cart.bean.ICartItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 将购物车数据展开为店铺分组与商品子项的列表
 */

public  class CartModel {
    /**
     * Example: shops holding three items and one item give six rows: group, child, child, child,
     * group, child. An empty response gives an empty list; a null goods list throws
     * NullPointerException.
     */
    public List<CartItemBean> getData(List<ShopCartListsBean> response) {
        List<CartItemBean> datas = new ArrayList<>();
        //组编号
        for (int i = 0; i < response.size(); i++) {
            ShopCartListsBean group = new ShopCartListsBean();
            ShopCartListsBean shop = response.get(i);
            group.setShop_id(shop.getShop_id());
            group.setShop_name(shop.getShop_name());
            group.setItemType(ICartItem.TYPE_GROUP);
            group.setAll_sale_price(shop.getAll_sale_price());
            group.setGoods_num(shop.getGoods_num());//商品数量
            datas.add(group);
            //商品列表数
            for (CartGoodsBean bean : shop.getGoods_lists()) {
                CartGoodsBean child = new CartGoodsBean();
                child.setCart_id(bean.getCart_id());
                child.setImg(bean.getImg());
                child.setGoods_id(bean.getGoods_id());
                child.setName(bean.getName());
                child.setDeliver(bean.getDeliver());
                child.setSale_price(bean.getSale_price());
                child.setNumber(bean.getNumber());
                child.setUnit(bean.getUnit());
                child.setOption_str(bean.getOption_str());
                child.setStock(bean.getStock());
                child.setItemType(ICartItem.TYPE_CHILD);
                // Each child takes its shop id from the enclosing shop, not from the item.
                child.setShop_id(shop.getShop_id());
                datas.add(child);
            }
        }
        return datas;
    }
}
