/*
 * Pairs a goods id with a stock value as a serializable bean; stock is a string, so it must be
 * parsed before any arithmetic.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class GoodsEditBean implements Serializable{
    private String goods_id;
    private String stock;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
