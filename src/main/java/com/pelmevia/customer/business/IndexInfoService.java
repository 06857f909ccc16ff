/*
 * Wraps the home page's server calls as static methods, one per HttpStatic endpoint. Each passes
 * its arguments to ServiceRequest.post as alternating key and value strings under snake_case
 * names, and the caller's handler receives the response. No method here reads or keeps state.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for the home page: banners, headlines, coupons, activities, nearby shops and group buying.
 */
public class IndexInfoService {

    /**
     * Sends activity_id with the caller's longitude and latitude.
     */
    public static void activity_details(Context context, String activityId, String longitude, String latitude,
                                        AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_ACTIVITY_DETAILS, handler,
                "activity_id", activityId, "longitude", longitude, "latitude", latitude);
    }

    /**
     * Sends only banner_id.
     */
    public static void banner_details(Context context, String bannerId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_BANNER_DETAILS, handler, "banner_id", bannerId);
    }

    /**
     * Sends city_name, user_id and page, all as strings.
     */
    public static void coupon_lists(Context context, String cityName, String userId, String page,
                                    AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_COUPON_LISTS, handler,
                "city_name", cityName, "user_id", userId, "page", page);
    }

    /**
     * Sends coupon_id and user_id.
     */
    public static void get_coupon(Context context, String couponId, String userId,
                                  AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_GET_COUPON, handler,
                "coupon_id", couponId, "user_id", userId);
    }

    /**
     * Sends city_name and page, then the location pair; page goes as text, not as a number.
     */
    public static void grab_lists(Context context, String cityName, String page, String longitude,
                                  String latitude, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_GRAB_LISTS, handler,
                "city_name", cityName, "page", page, "longitude", longitude, "latitude", latitude);
    }

    /**
     * Sends seven pairs; type comes before the location pair, and page and user_id come after it.
     */
    public static void group_lists(Context context, String cityName, String type, String longitude,
                                   String latitude, String page, String userId,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_GROUP_LISTS, handler,
                "city_name", cityName, "type", type, "longitude", longitude, "latitude", latitude,
                "page", page, "user_id", userId);
    }

    /**
     * Sends only headline_id.
     */
    public static void headline_details(Context context, String headlineId,
                                        AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_HEADLINE_DETAILS, handler,
                "headline_id", headlineId);
    }

    /**
     * Sends user_group_id and user_id with the consignee's name, phone and address in one request.
     */
    public static void join_user_group(Context context, String userGroupId, String userId, String consignee,
                                       String phone, String address, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_JOIN_USER_GROUP, handler,
                "user_group_id", userGroupId, "user_id", userId, "consignee", consignee, "phone", phone,
                "address", address);
    }

    /**
     * search is sent alongside the city and location, and page comes last.
     */
    public static void nearby(Context context, String cityName, String longitude, String latitude,
                              String search, String page, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_NEARBY, handler,
                "city_name", cityName, "longitude", longitude, "latitude", latitude, "search", search,
                "page", page);
    }

    /**
     * The method name differs from its endpoint constant, INDEXINFO_RECOMMEND_MORE; it sends the
     * city, location and page.
     */
    public static void recommend_moreq(Context context, String cityName, String longitude, String latitude,
                                       String page, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFO_RECOMMEND_MORE, handler,
                "city_name", cityName, "longitude", longitude, "latitude", latitude, "page", page);
    }
}
