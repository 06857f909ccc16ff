/*
 * Describes one delivery setting of a shop: distances, prices, delivery time, platform shares and
 * city, with every value held as a String. The class only stores and returns these values. How
 * step_distance and step_price combine with base_price into a fee is not computed here, so any
 * arithmetic must parse the strings and handle null. ShopDeliveryBean carries the same fields plus
 * is_optional, so keep the two in step when a field is added or renamed.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is derived from the class shape and changes
 * when fields are added or renamed; serialized copies made before such a change then fail to read
 * back.
 */
public class Distribution implements Serializable {

    private String id;
    private String shop_id;
    private String type;
    private String sub_type;
    /**
     * Distances are text, and this class fixes no unit for them, so parse them the same way as the
     * other distance fields before comparing.
     */
    private String distance;//起送距离
    private String max_distance;//最大距离
    private String base_price;
    private String time;//配送时间
    private String step_distance;//阶梯距离
    private String unit_distance;//自提距离
    private String step_price;//阶梯价格
    /**
     * The money values base_price, step_price, gratis_price and min_price are strings. Compare
     * them numerically after parsing, not as text, where "10" sorts before "9".
     */
    private String gratis_price;//免费配送金额
    private String min_price;//商品最低金额
    private String value;

    /**
     * Holds "1" or "0" as text per its comment; no other value is rejected, and it is null when
     * never set.
     */
    private String platform;// 是否跟随平台   1跟随 0不跟随    是时 平台给接口给出
    private String unit_price;// 自提费用
    /**
     * The two percentage shares are stored separately, and nothing here checks that they add up to
     * any total.
     */
    private String quick_platform_percent;//达达平台分成
    private String quick_seller_percent;//达达商家分成
    private String city_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getMax_distance() {
        return max_distance;
    }

    public void setMax_distance(String max_distance) {
        this.max_distance = max_distance;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStep_distance() {
        return step_distance;
    }

    public void setStep_distance(String step_distance) {
        this.step_distance = step_distance;
    }

    public String getStep_price() {
        return step_price;
    }

    public void setStep_price(String step_price) {
        this.step_price = step_price;
    }

    public String getGratis_price() {
        return gratis_price;
    }

    public void setGratis_price(String gratis_price) {
        this.gratis_price = gratis_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUnit_distance() {
        return unit_distance;
    }

    public void setUnit_distance(String unit_distance) {
        this.unit_distance = unit_distance;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getQuick_platform_percent() {
        return quick_platform_percent;
    }

    public void setQuick_platform_percent(String quick_platform_percent) {
        this.quick_platform_percent = quick_platform_percent;
    }

    public String getQuick_seller_percent() {
        return quick_seller_percent;
    }

    public void setQuick_seller_percent(String quick_seller_percent) {
        this.quick_seller_percent = quick_seller_percent;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
