/*
 * Holds a promotion note as a type code and display text, both read-only strings.
 */
package com.pelmevia.common.entity.v3.good;

import java.io.Serializable;

/**
 * 促销说明：type 1 商品促销，2 店铺促销，3 平台促销
 */
public class Discount implements Serializable {
    private String type;
    private String txt;

    public String getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }
}
