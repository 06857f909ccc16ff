/*
 * Holds one home-page goods entry as read-only text fields with no setters or constructor, so
 * values come only from reflection-based binding or deserialization. It overlaps
 * ProductActivityBean but is a separate class. stock is a String here and an int there, so code
 * that moves data between them must convert it, and that parse fails on null or non-numeric text.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;

/**
 * 首页商品；type 为 "group" 时是团购。库存是文字
 */
public class HomeGoods implements Serializable {
    private String goods_id;
    private String name;
    private String brand;
    private String model;
    private String img;
    private String sale_price;
    private String unit;
    private String stock;
    private String sales_volume;
    private String sales_text;
    private String keywords;
    private String distance;
    private String evaluate_good;
    private String type;

    public String getGoods_id() {
        return goods_id;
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

    public String getUnit() {
        return unit;
    }

    public String getStock() {
        return stock;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getSales_text() {
        return sales_text;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDistance() {
        return distance;
    }

    public String getEvaluate_good() {
        return evaluate_good;
    }

    public String getType() {
        return type;
    }
}
