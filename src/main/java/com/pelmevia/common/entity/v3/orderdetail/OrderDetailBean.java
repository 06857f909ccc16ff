/*
 * Read-only detail of a whole order: number, order and pay times, pay method and total,
 * platform_coupon_price and platform_full_price, a delivery Address, a log of OrderDetailLog steps
 * and one OrderDetailShopBean per shop. Shop-level amounts live in the shop entries and
 * platform-level ones sit here. Every amount is text, and each object or list field is null unless
 * set.
 */
package com.pelmevia.common.entity.v3.orderdetail;

import com.pelmevia.common.entity.v3.confirmorder.Address;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {
    private String order_no;
    private String order_time;
    private String pay_way;
    private String pay_time;
    private String pay_total;
    private String platform_coupon_price;
    private String platform_full_price;
    private Address address;
    private List<OrderDetailLog> order_log;
    private List<OrderDetailShopBean> shops;

    public String getOrder_no() {
        return order_no;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_total() {
        return pay_total;
    }

    public String getPlatform_coupon_price() {
        return platform_coupon_price;
    }

    public String getPlatform_full_price() {
        return platform_full_price;
    }

    public Address getAddress() {
        return address;
    }

    public List<OrderDetailLog> getOrder_log() {
        return order_log;
    }

    public List<OrderDetailShopBean> getShops() {
        return shops;
    }
}
