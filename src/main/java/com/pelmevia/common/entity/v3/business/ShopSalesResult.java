/*
 * Wraps one list of ShopBean entries under result; the list is null until setResult is called.
 */
package com.pelmevia.common.entity.v3.business;

import java.util.List;

/**
 * 代理返回数据
 */
public class ShopSalesResult {

    List<ShopBean> result;

    public List<ShopBean> getResult() {
        return result;
    }

    public void setResult(List<ShopBean> result) {
        this.result = result;
    }
}
