/*
 * Read-only goods line in an order detail: name, image, option_text, unit price and count.
 * single_price and number are both text, so a line total needs both parsed before multiplying.
 */
package com.pelmevia.common.entity.v3.orderdetail;

import java.io.Serializable;

public class OrderDetailGoodsBean implements Serializable {
    private String name;
    private String img;
    private String option_text;
    private String single_price;
    private String number;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getOption_text() {
        return option_text;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getNumber() {
        return number;
    }
}
