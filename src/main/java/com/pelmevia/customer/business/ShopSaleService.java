/*
 * Sends a shop's group and grab sale requests: setting up either kind on a good, paging the sales
 * and the groups, and reading or taking one user group. Each method hands its fields to
 * ServiceRequest, which posts only with a network and otherwise shows a toast.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for a shop's group and rush sales.
 */
public class ShopSaleService {

    public static void group_details(Context context, String shopId, String userId, String userGroupId,
                                     AsyncHttpResponseHandler handler) {
        // Reads one user group by user_group_id within the shop.
        ServiceRequest.post(context, HttpStatic.SHOPSALE_GROUP_DETAILS, handler,
                "shop_id", shopId, "user_id", userId, "user_group_id", userGroupId);
    }

    public static void group_lists(Context context, String shopId, String userId, String page,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSALE_GROUP_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "page", page);
    }

    public static void group_take(Context context, String shopId, String userId, String userGroupId,
                                  AsyncHttpResponseHandler handler) {
        // Sends the same three keys as group_details; the two calls differ only in their
        // HttpStatic address.
        ServiceRequest.post(context, HttpStatic.SHOPSALE_GROUP_TAKE, handler,
                "shop_id", shopId, "user_id", userId, "user_group_id", userGroupId);
    }

    public static void lists(Context context, String shopId, String userId, String type, String page,
                             AsyncHttpResponseHandler handler) {
        // type selects which sales are listed, and page goes as text.
        ServiceRequest.post(context, HttpStatic.SHOPSALE_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "type", type, "page", page);
    }

    public static void set_grab(Context context, String shopId, String userId, String goodsId,
                                String groupPrice, String groupNum, String isReturn, String endTime,
                                AsyncHttpResponseHandler handler) {
        // set_grab and set_group send identical fields in the same order and differ only in
        // address. Price, count, is_return and end_time all go as text, unchanged.
        ServiceRequest.post(context, HttpStatic.SHOPSALE_SET_GRAB, handler,
                "shop_id", shopId, "user_id", userId, "goods_id", goodsId, "group_price", groupPrice,
                "group_num", groupNum, "is_return", isReturn, "end_time", endTime);
    }

    public static void set_group(Context context, String shopId, String userId, String goodsId,
                                 String groupPrice, String groupNum, String isReturn, String endTime,
                                 AsyncHttpResponseHandler handler) {
        // Here the count field is group_num, while the customer request in NewService names it
        // people_number.
        ServiceRequest.post(context, HttpStatic.SHOPSALE_SET_GROUP, handler,
                "shop_id", shopId, "user_id", userId, "goods_id", goodsId, "group_price", groupPrice,
                "group_num", groupNum, "is_return", isReturn, "end_time", endTime);
    }
}
