/*
 * Serializable holder that groups a shop's name and id with a list of GoodsListBean entries. The
 * setter stores the list reference it is given, so later changes to that list show through
 * getLists.
 */
package com.pelmevia.common.entity.v3.order;

import java.io.Serializable;
import java.util.List;

public class ShopListsBean implements Serializable {
    private String shop_name;
    private List<GoodsListBean> lists;
    private String shop_id;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<GoodsListBean> getLists() {
        return lists;
    }

    public void setLists(List<GoodsListBean> lists) {
        this.lists = lists;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
