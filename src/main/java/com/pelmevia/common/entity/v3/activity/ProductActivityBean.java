/*
 * Carries one product row for product lists, mixing goods, shop, pricing, stock and ranking
 * fields. Every value is read-only through its getter, and with no setters or constructor the
 * fields are set only by reflection-based binding or deserialization. IndexInfoBean.GoodsBean and
 * IndexInfosSearchBean.GoodsBean extend this class without adding anything, so a field added or
 * renamed here changes what both of those lists carry.
 */
package com.pelmevia.common.entity.v3.activity;

import java.io.Serializable;

/**
 * 列表里的一件商品（附近、搜索、首页、店铺列表）；type 为 group、grab 或 promotion。price 为 "0" 时不显示门店价
 */
public class ProductActivityBean implements Serializable {
    private String goods_id;
    private String shop_id;
    private String shop_name;
    private String name;
    private String brand;
    private String model;
    private String img;
    /**
     * sale_price and price are separate text values. Callers compare or parse them themselves, and
     * this class does not reject a non-numeric string.
     */
    private String sale_price;
    private String price;
    private String unit;
    /**
     * stock is the only numeric field, so an absent value reads as 0 while every other field here
     * reads as null.
     */
    private int stock;
    private String return_period;
    private String type;
    private String distance;
    private String clicks;
    private String evaluate_good;
    private String sales_text;
    private String sales_volume;
    private String keywords;
    private String address;

    public String getGoods_id() {
        return goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getImg() {
        return img;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getStock() {
        return stock;
    }

    public String getReturn_period() {
        return return_period;
    }

    public String getType() {
        return type;
    }

    public String getDistance() {
        return distance;
    }

    public String getClicks() {
        return clicks;
    }

    public String getEvaluate_good() {
        return evaluate_good;
    }

    public String getSales_text() {
        return sales_text;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getAddress() {
        return address;
    }
}
