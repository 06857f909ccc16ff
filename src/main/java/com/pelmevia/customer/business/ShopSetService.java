/*
 * Static helpers that send a shop's settings and sub-account requests. Every method sends the shop
 * id and the user id with its own fields, posts them to an HttpStatic address, and leaves the
 * reply to the caller's AsyncHttpResponseHandler. Methods that send only text give
 * ServiceRequest.post their keys and values alternately. The two base methods build RequestParams
 * first so they can attach files. The class holds no state, so its calls can come in any order.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;
import java.util.List;

/**
 * Requests for a shop's settings and sub accounts.
 */
public class ShopSetService {

    /**
     * Sends the banner pictures under the single key "banner" with the shop name. It posts to the
     * same SHOPSET_BASE address as baseLogo; only the fields sent differ.
     */
    public static void baseBanner(Context context, String shopId, String userId, String name,
                                  List<File> banner, AsyncHttpResponseHandler handler) {
        // The params object is built before posting so the files can be added to it; the key/value
        // form of post takes no files.
        RequestParams params = ServiceRequest.params("shop_id", shopId, "user_id", userId, "name", name);
        ServiceRequest.putFiles(params, "banner", banner);
        ServiceRequest.post(context, HttpStatic.SHOPSET_BASE, params, handler);
    }

    /**
     * Same SHOPSET_BASE address as baseBanner, but sends one logo file plus the business start
     * time, end time and holiday-rest flag, all passed as strings.
     */
    public static void baseLogo(Context context, String shopId, String userId, String name, File logo,
                                String businessStart, String businessEnd, String isHolidayRest,
                                AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("shop_id", shopId, "user_id", userId, "name", name,
                "business_start", businessStart, "business_end", businessEnd,
                "is_holiday_rest", isHolidayRest);
        ServiceRequest.putFile(params, "logo", logo);
        ServiceRequest.post(context, HttpStatic.SHOPSET_BASE, params, handler);
    }

    /**
     * Every sub account to remove travels in the single sons string.
     */
    public static void del_son(Context context, String shopId, String userId, String sons,
                               AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSET_DEL_SON, handler,
                "shop_id", shopId, "user_id", userId, "sons", sons);
    }

    /**
     * Every setting, flags included, is passed as a string; other carries the extra settings as
     * one string value.
     */
    public static void deliver(Context context, String shopId, String userId, String isDeliver,
                               String deliverRange, String deliverPrice, String deliverTime, String isSince,
                               String other, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSET_DELIVER, handler,
                "shop_id", shopId, "user_id", userId, "is_deliver", isDeliver, "deliver_range", deliverRange,
                "deliver_price", deliverPrice, "deliver_time", deliverTime, "is_since", isSince,
                "other", other);
    }

    /**
     * Posts to the same SHOPSET_DELIVER address that deliver uses, but sends only the shop and
     * user ids.
     */
    public static void get_deliver(Context context, String shopId, String userId,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSET_DELIVER, handler,
                "shop_id", shopId, "user_id", userId);
    }

    public static void relation(Context context, String shopId, String userId, String account,
                                AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSET_RELATION, handler,
                "shop_id", shopId, "user_id", userId, "account", account);
    }

    /**
     * Sends only the shop and user ids; the list comes back through handler.
     */
    public static void son_lists(Context context, String shopId, String userId,
                                 AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSET_SON_LISTS, handler,
                "shop_id", shopId, "user_id", userId);
    }
}
