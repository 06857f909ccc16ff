/*
 * One shop's share of the order as returned for confirmation, together with fields the page fills
 * in. The amounts and goods come from the reply and have getters only. coupon_id, coupon_money,
 * coupon_condition, totalCoupon and remark have setters and hold what is chosen or typed before
 * the order is sent.
 */
package com.pelmevia.customer.entitys;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.good.Discount;
import java.io.Serializable;
import java.util.List;

/**
 * One shop's part of the order being confirmed (order_get). The coupon fields and the remark are
 * changed on the page before the order is submitted.
 */
public class OrderGetBean implements Serializable {
    private String shop_id;
    private String shop_name;
    /**
     * Surcharges are already counted in this total, so adding the surchange entries again would
     * count them twice.
     */
    private String total;//商品金额+附加费
    /**
     * Kept as a two-decimal string such as "0.00", so a check for no discount must parse the value
     * rather than compare it with "0".
     */
    private String full_cut;//满减金额 如 "0.00"
    private String deliver_price;
    /**
     * "0" means some goods in this shop's part are off sale.
     */
    private String is_continue;//"0" 有商品已下架
    private List<Surcharge> surchange;//附加费
    /**
     * null when there is no promotion, so it must be checked before use.
     */
    private Discount sales_txt;//促销 没有时为null
    private List<GoodsListBean> goods_lists;
    private String coupon_id;
    private String coupon_money;
    private String coupon_condition;//最低消费
    /**
     * Set from outside, not computed here, so it goes stale if total or the coupon changes without
     * a new set.
     */
    private String totalCoupon;//用券后的金额
    private String remark;//留言

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getTotal() {
        return total;
    }

    public String getFull_cut() {
        return full_cut;
    }

    public String getDeliver_price() {
        return deliver_price;
    }

    public String getIs_continue() {
        return is_continue;
    }

    public List<Surcharge> getSurchange() {
        return surchange;
    }

    public Discount getSales_txt() {
        return sales_txt;
    }

    public List<GoodsListBean> getGoods_lists() {
        return goods_lists;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getCoupon_condition() {
        return coupon_condition;
    }

    public void setCoupon_condition(String coupon_condition) {
        this.coupon_condition = coupon_condition;
    }

    public void setTotalCoupon(String totalCoupon) {
        this.totalCoupon = totalCoupon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * One cart line of this shop's part; cart_id ties it to its cart entry, and number is the
     * quantity as a string.
     */
    public static class GoodsListBean implements Serializable {
        private String cart_id;
        private String img;
        private String name;
        private String sale_price;
        private String sales_text;
        private String number;
        private String standard;//规格
        private String deliver;//配送方式

        public String getCart_id() {
            return cart_id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getSale_price() {
            return sale_price;
        }

        public String getSales_text() {
            return sales_text;
        }

        public String getNumber() {
            return number;
        }

        public String getStandard() {
            return standard;
        }

        public String getDeliver() {
            return deliver;
        }
    }
}
