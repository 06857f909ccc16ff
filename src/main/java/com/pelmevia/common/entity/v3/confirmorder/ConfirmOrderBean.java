/*
 * Groups the data for confirming an order: an id, an optional platform discount and coupon, a
 * total price as text, a delivery address and the list of shops. Fields are only stored and
 * returned, and nothing here recomputes total_price from the shops.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this bean also needs PlatformDiscount, CouponOrder, Address and ShopBean
 * to be Serializable whenever those fields are non-null, or writing it throws
 * NotSerializableException.
 */
public class ConfirmOrderBean implements Serializable {
    private String order_create_id;
    private PlatformDiscount platform_discount;//平台满减生效时有该字段
    private CouponOrder platform_coupon;//是否有平台券
    private String total_price;
    private Address address;
    private List<ShopBean> shops;

    public String getOrder_create_id() {
        return order_create_id;
    }

    public void setOrder_create_id(String order_create_id) {
        this.order_create_id = order_create_id;
    }

    public PlatformDiscount getPlatform_discount() {
        return platform_discount;
    }

    public void setPlatform_discount(PlatformDiscount platform_discount) {
        this.platform_discount = platform_discount;
    }

    public CouponOrder getPlatform_coupon() {
        return platform_coupon;
    }

    public void setPlatform_coupon(CouponOrder platform_coupon) {
        this.platform_coupon = platform_coupon;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<ShopBean> getShops() {
        return shops;
    }

    public void setShops(List<ShopBean> shops) {
        this.shops = shops;
    }
}
