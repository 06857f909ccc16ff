/*
 * Holds only GoodsBean, which adds no fields or methods to ProductActivityBean.
 */
package com.pelmevia.common.entity.v3.store;

import com.pelmevia.common.entity.v3.activity.ProductActivityBean;

public class StoreDetailBean {

    public static class GoodsBean extends ProductActivityBean {
    }
}
