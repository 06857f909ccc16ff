package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu Maps' PoiInfo: a named place.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
