package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu Maps' PoiDetailResult. The app asks for no place details, so the stand-in never makes
 * one.
 */
public class PoiDetailResult {
}
