/*
 * Adds, deletes and pages through a shop's activities, keying each call by shop_id and user_id.
 * Every call goes out through ServiceRequest only when the network is up. Adding mixes text
 * fields, one cover picture and a list of images in a single form.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;
import java.util.List;

/**
 * Requests for a shop's activities.
 */
public class ShopActivityService {

    public static void add(Context context, String shopId, String userId, String name, String address,
                           String longitude, String latitude, String businessStart, String businessEnd,
                           File picture, List<File> img, String intro, AsyncHttpResponseHandler handler) {
        // Text fields are set first, then picture as one file, then img as many parts sharing the
        // name img. A null picture or any unreadable image is left out without stopping the post.
        RequestParams params = ServiceRequest.params("shop_id", shopId, "user_id", userId, "name", name,
                "address", address, "longitude", longitude, "latitude", latitude,
                "business_start", businessStart, "business_end", businessEnd, "intro", intro);
        ServiceRequest.putFile(params, "picture", picture);
        ServiceRequest.putFiles(params, "img", img);
        ServiceRequest.post(context, HttpStatic.SHOPACTIVITY_ADD, params, handler);
    }

    public static void del(Context context, String shopId, String userId, String activityId,
                           AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPACTIVITY_DEL, handler,
                "shop_id", shopId, "user_id", userId, "activity_id", activityId);
    }

    public static void lists(Context context, String shopId, String userId, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPACTIVITY_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "page", page);
    }
}
