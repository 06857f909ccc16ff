/*
 * Describes one goods line on the confirm-order page, with read-only fields and no setters. To
 * compare number against stock, both must be parsed first, and parsing fails on null or
 * non-numeric text.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;

/**
 * 确认订单里的商品。数量和库存是文字
 */
public class GoodsBean implements Serializable {
    private String name;
    private String img;
    private String option_text;
    private String number;
    private String sale_price;
    private String stock;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getOption_text() {
        return option_text;
    }

    public String getNumber() {
        return number;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getStock() {
        return stock;
    }
}
