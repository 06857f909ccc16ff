/*
 * What is near the user: a list of shops and a list of goods, each in its own bean type.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class NearbyBean implements Serializable {
    private List<ShopBean> shop;//附近店铺
    private List<RecommendMoreqBean> goods;//附近商品

    public List<ShopBean> getShop() {
        return shop;
    }

    public List<RecommendMoreqBean> getGoods() {
        return goods;
    }
}
