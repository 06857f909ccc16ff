/*
 * Groups one shop's section of the confirm-order page: its goods lines, surcharges, chosen coupon,
 * delivery data, price totals and the buyer message. Every field except message is read-only, so
 * apart from that note this object is used exactly as received. Any list or nested object is null
 * when absent, so callers should check before reading it.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.good.Discount;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单里一个店铺的部分。message 是买家留言，由页面填写
 */
public class ShopBean implements Serializable {
    private String shop_id;
    private String shop_name;
    private String distance;
    private String is_continue;
    /**
     * subtotal, full_cut and total are separate text values. Nothing here derives total from the
     * other two, so each is shown as received.
     */
    private String subtotal;
    private String full_cut;
    private String total;
    /**
     * full_text is typed as Discount, so it gives a type code and a txt string instead of plain
     * text.
     */
    private Discount full_text;
    private CouponOrder coupon;
    private Distribution distribution;
    private List<GoodsBean> goods_lists;
    private List<Surcharge> surcharge;
    private String message;

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getIs_continue() {
        return is_continue;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getFull_cut() {
        return full_cut;
    }

    public String getTotal() {
        return total;
    }

    public Discount getFull_text() {
        return full_text;
    }

    public CouponOrder getCoupon() {
        return coupon;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public List<GoodsBean> getGoods_lists() {
        return goods_lists;
    }

    public List<Surcharge> getSurcharge() {
        return surcharge;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
