/*
 * Read-only group-buy row of a shop: its id, image, name, price, group size and a take flag. All
 * are strings with getters only, so the private fields are set only by reflection.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ShopSaleGroupBean implements Serializable {
    private String user_group_id;
    private String img;
    private String name;
    private String price;
    private String sum;
    private String is_take;

    public String getUser_group_id() {
        return user_group_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSum() {
        return sum;
    }

    public String getIs_take() {
        return is_take;
    }
}
