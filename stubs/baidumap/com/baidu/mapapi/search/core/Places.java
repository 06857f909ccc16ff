package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the Baidu Maps stand-in: the places that its searches know, read at each search from
 * stubs/baidumap/places.csv (or the file named by the system property baidu.places.file). Each
 * line: name,address,city,district,latitude,longitude; lines starting with # are
 * comments.
 */
public class Places {
    public final PoiInfo poi;
    public final String district;

    private Places(String[] f) {
        poi = new PoiInfo();
        poi.name = f[0];
        poi.address = f[1];
        poi.city = f[2];
        district = f[3];
        poi.location = new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]));
    }

    private static List<Places> all() {
        List<Places> places = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("baidu.places.file", "stubs/baidumap/places.csv")), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    places.add(new Places(line.split(",", -1)));
                }
            }
        } catch (IOException e) {
            // No places file: the searches find nothing.
        }
        return places;
    }

    /** Every place, nearest to the point first. */
    public static List<Places> near(final LatLng point) {
        List<Places> places = all();
        Collections.sort(places, new Comparator<Places>() {
            @Override
            public int compare(Places a, Places b) {
                return Double.compare(DistanceUtil.getDistance(point, a.poi.location), DistanceUtil.getDistance(point, b.poi.location));
            }
        });
        return places;
    }

    /** The places of the city (with or without its 市) whose name or address holds the keyword. */
    public static List<PoiInfo> inCity(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        if (city == null || keyword == null) {
            return found;
        }
        for (Places place : all()) {
            if (place.poi.city.replaceAll("市$", "").equals(city.replaceAll("市$", ""))
                    && (place.poi.name.contains(keyword) || place.poi.address.contains(keyword))) {
                found.add(place.poi);
            }
        }
        return found;
    }
}
