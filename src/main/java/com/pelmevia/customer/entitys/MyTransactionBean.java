/*
 * One transaction of the user: the shop's logo and name, the price and the time, all read-only
 * strings kept as received.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class MyTransactionBean implements Serializable {
    private String shop_logo;
    private String shop_name;
    private String price;
    private String add_time;

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPrice() {
        return price;
    }

    public String getAdd_time() {
        return add_time;
    }
}
