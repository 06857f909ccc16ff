/*
 * Serializable holder for one list of ProductActivityBean goods; the setter stores the reference
 * and the getter returns it, null until set.
 */
package com.pelmevia.common.entity.v3.activity;

import java.io.Serializable;
import java.util.List;

public class ProductBean implements Serializable {

    private List<ProductActivityBean> goods;

    public List<ProductActivityBean> getGoods() {
        return goods;
    }

    public void setGoods(List<ProductActivityBean> goods) {
        this.goods = goods;
    }
}
