/*
 * Checks whether a map app is installed and launches turn-by-turn driving directions in it through
 * its URI scheme. If the app is missing, a toast shows and its store listing opens instead. It
 * also compares a map position with a shop's coordinate strings.
 */
package com.pelmevia.customer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

/**
 * 地图导航参数
 */

public class LocationMapUtil {

    /**
     * 是否安装了某地图APP
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 是否存在
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed. Any
            // exception counts as "not installed".
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Whether a map position is the one given by a shop's latitude and longitude strings, compared
     * as numbers, so "30.50" matches 30.5. parseDouble throws on a null or non-numeric coordinate.
     */
    public static boolean isAt(LatLng position, String latitude, String longitude) {
        // Exact double equality, so the position must hold the very same values the strings parse
        // to.
        return position.latitude == Double.parseDouble(latitude)
                && position.longitude == Double.parseDouble(longitude);
    }

    /**
     * 导航到此处
     *
     * @param packageName 包名
     * @param destination 终点
     */
    public static void gaoDeMap(Context context, String packageName, String lat, String lon, String destination) {

        if (LocationMapUtil.checkMapAppsIsExist(context, packageName)) {
            // Latitude, longitude and destination are joined into the query as given, with no URI
            // encoding.
            String url = "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname="
                    + destination + "&dev=0&t=0";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setData(Uri.parse(url));
            // Pins the intent to that package, so only that app handles the amapuri route.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } else {
            ToastUtil.showShortToast(context, "您尚未安装高德地图");
            // The store link uses the same packageName that the install check used.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

    }

    public static void baidumMap(Context context, String packageName, String city, String lat, String lng, String destination) {

        // The install check uses packageName, while the launched intent and the store fallback
        // name their package directly.
        if (LocationMapUtil.checkMapAppsIsExist(context, packageName)) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Coordinates go latitude first, for example latlng:39.9,116.4. Destination and city
            // are URI-encoded, so a name holding "&", "|" or "#" stays one value.
            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                    + lat + "," + lng +
                    "|name:" + Uri.encode(destination) +        // 终点
                    "&mode=driving&" +          // 导航路线方式
                    "region=" + Uri.encode(city) +
                    "&src=示例应用#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end"));
            context.startActivity(intent); // 启动调用
        } else {
            ToastUtil.showShortToast(context, "您尚未安装百度地图");
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

    }

    public static void tencentMap(Context context, String packageName, String city, String lat, String lng, String destination) {

        if (LocationMapUtil.checkMapAppsIsExist(context, packageName)) {

            // The start fields from and fromcoord are sent empty. The destination goes in without
            // encoding, and the coordinates go latitude first.
            Uri mUri = Uri.parse("qqmap://map/routeplan?type=drive&from=" + "" + "&fromcoord=" + "" + "&to=" + destination + "&tocoord=" + lat + "," + lng + "&policy=0&referer=appName");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            context.startActivity(mIntent);//启动导航

        } else {
            ToastUtil.showShortToast(context, "您尚未安装腾讯地图");
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
