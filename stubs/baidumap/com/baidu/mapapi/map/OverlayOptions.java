package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu Maps' OverlayOptions: the description of something to draw on the map.
 */
public abstract class OverlayOptions {
    abstract Overlay toOverlay();
}
