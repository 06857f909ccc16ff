/*
 * Goods row of a shop's own list, read-only except stock and check, so the list can edit a count
 * or mark rows in place.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ShopGoodsListsBean implements Serializable {
    private String goods_id;
    private String img;
    private String name;
    private String price;
    private String return_period;
    private String stock;//库存 整数
    /**
     * Starts false, so no row is checked until setCheck marks it.
     */
    private boolean check;

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getReturn_period() {
        return return_period;
    }

    public String getStock() {
        return stock;
    }

    /**
     * Stores any string, so a count change is parse, add and write back: one more than "5" is
     * written as "6".
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
