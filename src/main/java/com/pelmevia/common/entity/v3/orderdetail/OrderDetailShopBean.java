/*
 * Read-only per-shop part of an order detail: shop name, subtotal, shop coupon and full_cut
 * amounts, remark, a Distribution, the courier's DeliverInfo, the goods lines and the Surcharge
 * entries. Amounts are text. Unlike the order package's OrderDetailsBean, this class spells its
 * surcharge list surcharge.
 */
package com.pelmevia.common.entity.v3.orderdetail;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.confirmorder.Distribution;

import java.io.Serializable;
import java.util.List;

public class OrderDetailShopBean implements Serializable {
    private String shop_name;
    private String subtotal;
    private String shop_coupon_price;
    private String full_cut;
    private String remark;
    private Distribution distribution;
    /**
     * deliver_info and distribution are null unless set, so check them before reading courier or
     * delivery data.
     */
    private DeliverInfo deliver_info;
    private List<OrderDetailGoodsBean> goods_lists;
    private List<Surcharge> surcharge;

    public String getShop_name() {
        return shop_name;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getShop_coupon_price() {
        return shop_coupon_price;
    }

    public String getFull_cut() {
        return full_cut;
    }

    public String getRemark() {
        return remark;
    }

    public Distribution getDistribution() {
        return distribution;
    }

    public DeliverInfo getDeliver_info() {
        return deliver_info;
    }

    public List<OrderDetailGoodsBean> getGoods_lists() {
        return goods_lists;
    }

    public List<Surcharge> getSurcharge() {
        return surcharge;
    }
}
