package com.pelmevia.customer.entitys;

/**
 * One shop's part of an order: its cart ids, coupon and message; fastjson writes the list
 * through the getters.
 */
public class OrderSubmitBean extends TotalBean {
    private String coupon_id;
    private String remark;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
