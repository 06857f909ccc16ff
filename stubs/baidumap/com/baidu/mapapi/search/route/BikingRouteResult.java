package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu Maps' BikingRouteResult. The app plans driving routes only, so the stand-in never
 * makes one.
 */
public class BikingRouteResult {
}
