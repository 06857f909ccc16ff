package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu Maps' PoiCitySearchOption: a keyword to look for in a city.
 */
public class PoiCitySearchOption {
    String city;
    String keyword;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
