/*
 * Read-only parent order with id, number, paid amount and status text, plus the per-shop
 * ShopListsBean entries.
 */
package com.pelmevia.common.entity.v3.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表的一项（父订单），lists_order 是各店铺的子订单
 */
public class AllOrderBean implements Serializable {
    private String order_id;
    private String order_no;
    private String pay_price;
    private String is_status;
    private List<ShopListsBean> lists_order;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getIs_status() {
        return is_status;
    }

    /**
     * is_status is the only field with a setter, so callers can change a loaded order's status
     * text in place while every other field keeps its deserialized value.
     */
    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    public List<ShopListsBean> getLists_order() {
        return lists_order;
    }
}
