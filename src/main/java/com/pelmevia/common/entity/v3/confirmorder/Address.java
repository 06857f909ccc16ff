/*
 * Holds the delivery address for order confirmation as read-only text fields with no setters.
 * is_default is kept as text rather than a boolean, so callers must compare its string value. A
 * field that is never bound reads as null.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;

/**
 * 确认订单的收货地址；user_address_id 为空表示还没有地址
 */
public class Address implements Serializable {
    private String user_address_id;
    private String consignee;
    private String phone;
    private String address;
    private String addre_num;
    private String is_default;

    public String getUser_address_id() {
        return user_address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddre_num() {
        return addre_num;
    }

    public String getIs_default() {
        return is_default;
    }
}
