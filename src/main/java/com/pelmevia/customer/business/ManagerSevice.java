/*
 * Static wrappers for the manager screens' requests, one per HttpStatic MANAGER_ endpoint. Every
 * method starts its key/value pairs with user_id, follows with its own fields, and hands them with
 * the handler to ServiceRequest.post. Results arrive only through that handler.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for the regional manager (administrator) screens.
 */
public class ManagerSevice {

    /**
     * Sends five fields after user_id: type, money, number, condition and validity, all as
     * strings, so any number formatting is left to the caller.
     */
    public static void add_coupon(Context context, String userId, String type, String money, String number,
                                  String condition, String validity, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_ADD_COUPON, handler,
                "user_id", userId, "type", type, "money", money, "number", number, "condition", condition,
                "validity", validity);
    }

    /**
     * Sends one cost_proportion for a whole shop_id, unlike cost_proportion below, which names a
     * single goods_id.
     */
    public static void batch_cost_proportion(Context context, String userId, String shopId,
                                             String costProportion, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_BATCH_COST_PROPORTION, handler,
                "user_id", userId, "shop_id", shopId, "cost_proportion", costProportion);
    }

    /**
     * Sends day and bonus_proportion after user_id.
     */
    public static void bonus(Context context, String userId, String day, String bonusProportion,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_BONUS, handler,
                "user_id", userId, "day", day, "bonus_proportion", bonusProportion);
    }

    /**
     * Per-goods counterpart of batch_cost_proportion: goods_id takes the place of shop_id.
     */
    public static void cost_proportion(Context context, String userId, String goodsId, String costProportion,
                                       AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_COST_PROPORTION, handler,
                "user_id", userId, "goods_id", goodsId, "cost_proportion", costProportion);
    }

    /**
     * Pages the list with page alone; no other filter is sent.
     */
    public static void examine(Context context, String userId, String page,
                               AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_EXAMINE, handler, "user_id", userId, "page", page);
    }

    /**
     * regional_user_id and shop_id name the entry; operation and reason go with them.
     */
    public static void examine_operation(Context context, String userId, String regionalUserId, String shopId,
                                         String operation, String reason, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_EXAMINE_OPERATION, handler,
                "user_id", userId, "regional_user_id", regionalUserId, "shop_id", shopId,
                "operation", operation, "reason", reason);
    }

    /**
     * Sends shop_id and page after user_id.
     */
    public static void goods_lists(Context context, String userId, String shopId, String page,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_GOODS_LISTS, handler,
                "user_id", userId, "shop_id", shopId, "page", page);
    }

    /**
     * Sends share_integral_validity and first_floor as given.
     */
    public static void integral(Context context, String userId, String shareIntegralValidity,
                                String firstFloor, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_INTEGRAL, handler,
                "user_id", userId, "share_integral_validity", shareIntegralValidity,
                "first_floor", firstFloor);
    }

    /**
     * Sends regional_user_id to name the one record.
     */
    public static void regional_details(Context context, String userId, String regionalUserId,
                                        AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_REGIONAL_DETAILS, handler,
                "user_id", userId, "regional_user_id", regionalUserId);
    }

    /**
     * Sends search and page after user_id.
     */
    public static void regional_lists(Context context, String userId, String search, String page,
                                      AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_REGIONAL_LISTS, handler,
                "user_id", userId, "search", search, "page", page);
    }

    /**
     * Sends royalty_ratio for one regional_user_id.
     */
    public static void royalty_ratio(Context context, String userId, String regionalUserId,
                                     String royaltyRatio, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_ROYALTY_RATIO, handler,
                "user_id", userId, "regional_user_id", regionalUserId, "royalty_ratio", royaltyRatio);
    }

    /**
     * Pages with page only, like examine.
     */
    public static void shop_lists(Context context, String userId, String page,
                                  AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MANAGER_SHOP_LISTS, handler, "user_id", userId, "page", page);
    }
}
