package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * One shop's checked cart ids; fastjson writes the list through the getters.
 */
public class TotalBean implements Serializable {
    private String shop_id;
    private List<String> cart_ids;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public List<String> getCart_ids() {
        return cart_ids;
    }

    public void setCart_ids(List<String> cart_ids) {
        this.cart_ids = cart_ids;
    }
}
