/*
 * Read-only goods row with no setters, so its private fields can be filled only by reflection, as
 * a JSON library does. Every figure, prices and counts included, is a String that callers must
 * parse, and any key the source omits stays null.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * A goods row of the recommended, browsed and nearby lists.
 */
public class RecommendMoreqBean implements Serializable {
    private String goods_id;
    private String img;
    private String brand;
    private String name;
    private String model;//型号
    private String unit;
    /**
     * A string tag, so a null or unlisted value matches none of the three and a switch or equals
     * chain over it needs a default branch.
     */
    private String type;//group 团购 grab 抢购 promotion 促销
    /**
     * The test is a string match, so "0".equals(price) treats "0.00" as a real price even though
     * it parses to zero.
     */
    private String price;//门店价 "0"为没有
    private String sale_price;
    /**
     * A day count held as a string; Integer.parseInt throws NumberFormatException on null or
     * empty, so guard it.
     */
    private String return_period;//退货天数
    private String distance;
    private String clicks;//点击量
    private String evaluate_num;
    private String evaluate_good;//好评率
    private String sales_text;//优惠信息

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg() {
        return img;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getUnit() {
        return unit;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getReturn_period() {
        return return_period;
    }

    public String getDistance() {
        return distance;
    }

    public String getClicks() {
        return clicks;
    }

    public String getEvaluate_num() {
        return evaluate_num;
    }

    public String getEvaluate_good() {
        return evaluate_good;
    }

    public String getSales_text() {
        return sales_text;
    }
}
