package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu Maps' IndoorRouteResult. The app plans driving routes only, so the stand-in never
 * makes one.
 */
public class IndoorRouteResult {
}
