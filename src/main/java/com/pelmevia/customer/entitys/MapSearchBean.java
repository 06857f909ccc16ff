/*
 * A shop found by the map search: its id, name and coordinates, all read-only strings, so latitude
 * and longitude must be parsed before use as numbers.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class MapSearchBean implements Serializable {
    private String shop_id;
    private String name;
    private String latitude;
    private String longitude;

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
