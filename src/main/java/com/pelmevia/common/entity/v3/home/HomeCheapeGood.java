/*
 * Extends HomeReCommend with goods name, prices, sales amount, comment and distance, all read-only
 * text. The inherited fields keep their setters, so the shared part stays mutable while these
 * fields do not change.
 */
package com.pelmevia.common.entity.v3.home;

/**
 * 首页特价商品：type 5 店铺，7 商品
 */
public class HomeCheapeGood extends HomeReCommend {
    private String goods_name;
    private String original_price;
    private String now_price;
    private String sales_amount;
    private String goods_comment;
    private String distance;

    public String getGoods_name() {
        return goods_name;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getNow_price() {
        return now_price;
    }

    public String getSales_amount() {
        return sales_amount;
    }

    public String getGoods_comment() {
        return goods_comment;
    }

    public String getDistance() {
        return distance;
    }
}
