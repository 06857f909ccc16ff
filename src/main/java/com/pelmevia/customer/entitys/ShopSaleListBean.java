/*
 * Read-only goods row for a shop's sale list: stock, price, return period and two flags for grab
 * and group sales, all kept as strings.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ShopSaleListBean implements Serializable {
    private String goods_id;
    private String img;
    private String name;
    private String stock;
    private String price;
    private String return_period;
    /**
     * Both flags are strings, so compare them with equals on a literal; == tests identity and can
     * fail on equal text.
     */
    private String is_grab;
    private String is_group;

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getReturn_period() {
        return return_period;
    }

    public String getIs_grab() {
        return is_grab;
    }

    public String getIs_group() {
        return is_group;
    }
}
