package com.baidu.mapapi.map;

/**
 * Stand-in for Baidu Maps' MapPoi, a labelled place on the map's base layer. The stand-in map has
 * no base layer, so none is ever tapped.
 */
public class MapPoi {
}
