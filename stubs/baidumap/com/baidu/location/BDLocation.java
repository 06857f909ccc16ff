/*
 * Holds one reading's position, radius and address parts, built only inside its package, as by
 * LocationClient.
 */
package com.baidu.location;

/**
 * Stand-in for Baidu Location's BDLocation: one position fix, with its address parts when they
 * were asked for.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String city;
    private final String district;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, String city, String district, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
        this.district = district;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public Address getAddress() {
        return address;
    }
}
