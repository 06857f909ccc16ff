/*
 * Holds the coupon applied to an order: its id, the issuing shop name and the money amount, all as
 * read-only text.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;

/**
 * 订单使用的优惠券（店铺券或平台券）；coupon_id 为空表示未使用
 */
public class CouponOrder implements Serializable {
    private String coupon_id;
    private String shop_name;
    private String money;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getMoney() {
        return money;
    }
}
