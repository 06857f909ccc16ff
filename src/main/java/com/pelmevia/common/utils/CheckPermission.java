/*
 * Checks location permission and whether any location provider is on before locating, asking for
 * permission through the activity when none is granted.
 */
package com.pelmevia.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 定位前的检查：定位权限和定位服务
 */
public class CheckPermission {
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request code that the activity's permission result callback receives.
     */
    private static final int REQUEST_LOCATION = 1;

    /**
     * 是否已有定位权限
     */
    public static boolean checkLocation(Context context) {
        // Either coarse or fine permission is enough; the loop returns true on the first granted
        // one.
        for (String permission : LOCATION) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有定位权限且 GPS 或网络定位已打开时为 true；没有权限时由 activity 申请
     */
    public static boolean GPSCheck(Activity activity, Context context) {
        if (!checkLocation(context)) {
            ActivityCompat.requestPermissions(activity, LOCATION, REQUEST_LOCATION);
            // The permission dialog answers later, so this returns false at once and the caller
            // must check again after the grant.
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
