/*
 * One flash-sale item: goods id, image, names and distance. It holds the sale price beside the
 * store price, and is_return, where "1" means the item can be returned. percent is the share
 * already taken as a whole-number string, so "35" means 35%. All fields are read-only strings.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class GrabListBean implements Serializable {
    private String goods_id;
    private String img;
    private String name;
    private String shop_name;
    private String is_return;//1可退货
    private String price;//抢购价
    private String old_price;//门店价
    private String distance;
    private String percent;//已抢百分比 整数

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getIs_return() {
        return is_return;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getDistance() {
        return distance;
    }

    public String getPercent() {
        return percent;
    }
}
