/*
 * Extends HomeReCommend with read-only shop name, shop comment, distance and sales amount text. It
 * also inherits the mutable picture, type, title and other_id fields.
 */
package com.pelmevia.common.entity.v3.home;

/**
 * 首页活动位：type 5 店铺，6 商品
 */
public class HomeActivity extends HomeReCommend {
    private String shop_name;
    private String shop_comment;
    private String distance;
    private String sales_amount;

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_comment() {
        return shop_comment;
    }

    public String getDistance() {
        return distance;
    }

    public String getSales_amount() {
        return sales_amount;
    }
}
