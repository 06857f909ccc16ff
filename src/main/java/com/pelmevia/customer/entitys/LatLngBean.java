package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * A route point sent to the map search; fastjson writes it through the getters.
 */
public class LatLngBean implements Serializable {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
