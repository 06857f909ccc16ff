/*
 * Read-only detail of one ordered item: order number and time, shop, item name, image and
 * keywords, a price breakdown, delivery text and price, consignee contact and address, remark, a
 * Discount and a list of Surcharge entries. All amounts and the item count are text, so any sum
 * must parse them first. There are only getters, and nothing here derives one price from another.
 */
package com.pelmevia.common.entity.v3.order;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.good.Discount;

import java.io.Serializable;
import java.util.List;

/**
 * 订单商品详情；deliver 是配送方式的 JSON 文字或直接显示的文字
 */
public class OrderDetailsBean implements Serializable {
    private String order_no;
    private String add_time;
    private String shop_name;
    private String name;
    private String img;
    private String keywords;
    private String single_price;
    /**
     * number is the item count as text, not as a numeric type.
     */
    private String number;
    private String sale_price;
    private String full_price;
    private String coupon_price;
    private String deliver;
    private String deliver_price;
    private String pay_price;
    private String consignee;
    private String phone;
    private String address;
    private String addre_num;
    private String remark;
    private Discount sales_txt;
    /**
     * The field and its getter are spelled surchange, so a mapper that binds by field name fills
     * this only from a key with that exact spelling.
     */
    private List<Surcharge> surchange;

    public String getOrder_no() {
        return order_no;
    }

    public String getAdd_time() {
        return add_time;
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

    public String getKeywords() {
        return keywords;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getNumber() {
        return number;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getFull_price() {
        return full_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getDeliver() {
        return deliver;
    }

    public String getDeliver_price() {
        return deliver_price;
    }

    public String getPay_price() {
        return pay_price;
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

    public String getRemark() {
        return remark;
    }

    public Discount getSales_txt() {
        return sales_txt;
    }

    public List<Surcharge> getSurchange() {
        return surchange;
    }

    /**
     * Nested Serializable type with no members; OrderDetailsBean has no field of this type.
     */
    public static class StandardBean implements Serializable {
    }
}
