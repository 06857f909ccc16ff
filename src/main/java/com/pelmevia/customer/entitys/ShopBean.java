/*
 * Read-only shop record. It holds location, distance, ratings and goods count for list rows. It
 * also holds a banner, opening hours, a holiday flag and a rejection reason for the shop page, all
 * kept as strings or string lists.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A shop: the nearby list's rows and the signed-in user's own shop.
 */
public class ShopBean implements Serializable {
    private String shop_id;
    private String name;
    private String logo;
    /**
     * Latitude and longitude are strings; Double.parseDouble throws on null or empty, so check
     * them before plotting a point.
     */
    private String latitude;
    private String longitude;
    private String distance;//距离(KM)
    private String comment;//评价数
    /**
     * The value carries a percent sign, so strip it before parsing: "98%" becomes 98.
     */
    private String praise;//好评率 如 "98%"
    private String goods_number;//商品数
    private List<String> banner;//店铺轮播图
    private String business_start;//营业开始时间
    private String business_end;//营业结束时间
    /**
     * Test "1".equals(getIs_holiday_rest()) so that a null flag gives false instead of throwing.
     */
    private String is_holiday_rest;//"1" 节假日休息
    private String pass_reason;//审核未通过原因

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getComment() {
        return comment;
    }

    public String getPraise() {
        return praise;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public List<String> getBanner() {
        return banner;
    }

    public String getBusiness_start() {
        return business_start;
    }

    public String getBusiness_end() {
        return business_end;
    }

    public String getIs_holiday_rest() {
        return is_holiday_rest;
    }

    public String getPass_reason() {
        return pass_reason;
    }
}
