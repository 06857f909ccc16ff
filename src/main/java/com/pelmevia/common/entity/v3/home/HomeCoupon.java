/*
 * Holds the coupon offered on the home page. Unlike most home beans here, every field has both a
 * getter and a setter, so a caller can update the object in place. IndexInfoBean carries one
 * instance as its coupon field. money, condition and validity are text, so amounts and dates need
 * parsing before they can be compared.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;

/**
 * 首页优惠券；type 为 "luck" 时是手气券，coupon_id 为空表示没有可领的券
 */
public class HomeCoupon implements Serializable {
    private String coupon_id;
    private String shop_id;
    private String shop_name;
    private String type;
    private String money;
    private String condition;
    /**
     * is_get is text rather than a boolean, so checks compare its string value.
     */
    private String is_get;
    private String validity;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }
}
