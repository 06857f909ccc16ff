/*
 * Read-only block for one shop inside an order: the shop's id, its name, and its GoodsInfoBean
 * items, where lists is null unless set.
 */
package com.pelmevia.common.entity.v3.mine;

import java.io.Serializable;
import java.util.List;

/**
 * 订单里一个店铺的商品
 */
public class ShopInfoBean implements Serializable {
    private String shop_id;
    private String shop_name;
    private List<GoodsInfoBean> lists;

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public List<GoodsInfoBean> getLists() {
        return lists;
    }
}
