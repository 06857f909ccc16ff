/*
 * A coupon that can be chosen for an order: its id, amount off, minimum spend, shop and expiry,
 * all strings. is_available is the one int field, and 1 means the coupon is usable.
 * CouponListsBean extends this class.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class CouponChoseBean implements Serializable {
    private String coupon_id;
    private String money;//优惠金额
    private String condition;//满多少可用
    private String shop_name;
    private String validity;//到期时间
    private int is_available;//1可用

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getMoney() {
        return money;
    }

    public String getCondition() {
        return condition;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getValidity() {
        return validity;
    }

    public int getIs_available() {
        return is_available;
    }
}
