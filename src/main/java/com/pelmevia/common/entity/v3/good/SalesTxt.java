/*
 * Pairs a type with a sales text, both plain strings stored and returned unchanged. The fields are
 * package-private, so classes in this package can also set them directly.
 */
package com.pelmevia.common.entity.v3.good;

import java.io.Serializable;

public class SalesTxt implements Serializable {
    String type;
    String sales_txt;

    public String getSales_txt() {
        return sales_txt;
    }

    public void setSales_txt(String sales_txt) {
        this.sales_txt = sales_txt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
