/*
 * Holds one goods row for the user's order list, with read-only shop, goods, quantity and price
 * fields. The quantity and the single, paid and refund prices are all text, so any arithmetic
 * needs parsing first. For example, checking paid against single price times quantity with "2" and
 * "9.50" gives an expected 19.00.
 */
package com.pelmevia.common.entity.v3.mine;

import java.io.Serializable;

public class MyOrderBean implements Serializable {
    private String order_goods_id;
    private String shop_name;
    private String name;
    private String img;
    private String number;
    private String single_price;
    private String pay_price;
    private String refund_price;

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getNumber() {
        return number;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getRefund_price() {
        return refund_price;
    }
}
