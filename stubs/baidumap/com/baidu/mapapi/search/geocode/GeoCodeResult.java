package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for Baidu Maps' GeoCodeResult (address to point). The app geocodes no address, so the
 * stand-in never makes one.
 */
public class GeoCodeResult extends SearchResult {
}
