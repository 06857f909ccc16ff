package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu Maps' UiSettings. The stand-in map view has no pan or zoom gestures, so there
 * are none to turn off.
 */
public class UiSettings {
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
