package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu Maps' MyLocationConfiguration; the app only names its LocationMode type.
 */
public class MyLocationConfiguration {
    public enum LocationMode {
    }
}
