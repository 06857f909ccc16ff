/*
 * Read-only cart line holding goods_id, parent_goods_id and an int number, where number is 0
 * unless set.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

/**
 * 店铺购物车里已有的商品和数量
 */
public class ShopCartBean implements Serializable {
    private String goods_id;
    private String parent_goods_id;
    private int number;

    public String getGoods_id() {
        return goods_id;
    }

    public String getParent_goods_id() {
        return parent_goods_id;
    }

    public int getNumber() {
        return number;
    }
}
