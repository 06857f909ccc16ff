/*
 * Pages a shop's orders by type and applies an operation to one ordered good. Both go through
 * ServiceRequest, which posts only with a network.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for a shop's orders.
 */
public class ShopOrderService {

    public static void lists(Context context, String shopId, String userId, String type, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPORDER_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "type", type, "page", page);
    }

    public static void operation(Context context, String orderGoodsId, String operation,
                                 AsyncHttpResponseHandler handler) {
        // Keyed by order_goods_id alone, with no shop_id or user_id, unlike lists.
        ServiceRequest.post(context, HttpStatic.SHOPORDER_OPERATION, handler,
                "order_goods_id", orderGoodsId, "operation", operation);
    }
}
