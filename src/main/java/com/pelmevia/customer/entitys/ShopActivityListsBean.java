/*
 * Read-only row of a shop's activity list: an id, a picture, a name, a time and an address. Each
 * is a string with only a getter, so the private fields are set only by reflection.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ShopActivityListsBean implements Serializable {
    private String activity_id;
    private String picture;
    private String name;
    private String add_time;
    private String address;

    public String getActivity_id() {
        return activity_id;
    }

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAddress() {
        return address;
    }
}
