package com.pelmevia.customer.entitys;

/**
 * A coupon offered to be taken.
 */
public class CouponListsBean extends CouponChoseBean {
    private String type;//luck 随机金额 fixed 固定金额
    private String is_get;//1已领取

    public String getType() {
        return type;
    }

    public String getIs_get() {
        return is_get;
    }
}
