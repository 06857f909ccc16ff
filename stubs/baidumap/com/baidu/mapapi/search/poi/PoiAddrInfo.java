package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu Maps' PoiAddrInfo, an address found by a place search. The stand-in's places
 * are all places, so it finds none of these.
 */
public class PoiAddrInfo {
    public String name;
    public String address;
}
