package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Maps' GeoCoder. A point's address is that of the nearest place of the places
 * file (stubs/baidumap/places.csv), and the places around it are all the places, nearest first, at
 * most ten. The answer reaches the listener on the main thread, as the real search answers later;
 * with no places it is RESULT_NOT_FOUND.
 */
public class GeoCoder {
    private static final int MAX_POIS = 10;

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** A destroyed search answers no one. */
    public void destroy() {
        listener = null;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<Places> near = Places.near(option.location);
        final ReverseGeoCodeResult result;
        if (near.isEmpty()) {
            result = new ReverseGeoCodeResult(null, null, null);
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Places nearest = near.get(0);
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.poi.city;
            detail.district = nearest.district;
            List<PoiInfo> pois = new ArrayList<>();
            for (Places place : near.subList(0, Math.min(MAX_POIS, near.size()))) {
                pois.add(place.poi);
            }
            result = new ReverseGeoCodeResult(nearest.poi.address, detail, pois);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
