/*
 * Holds one extra fee as a type code and a price, both read-only text.
 */
package com.pelmevia.common.entity.v3.cart;

import java.io.Serializable;

/**
 * 附加费：type 1 餐盒费，2 打包费，3 安装费
 */
public class Surcharge implements Serializable {
    private String type;
    private String price;

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }
}
