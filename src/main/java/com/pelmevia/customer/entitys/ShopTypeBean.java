/*
 * Read-only shop type as an id and a display name, both strings.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ShopTypeBean implements Serializable {
    private String shop_type_id;
    private String name;

    public String getShop_type_id() {
        return shop_type_id;
    }

    public String getName() {
        return name;
    }
}
