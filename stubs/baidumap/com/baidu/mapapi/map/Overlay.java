package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu Maps' Overlay: something drawn on the map (a marker or a line).
 */
public abstract class Overlay {
}
