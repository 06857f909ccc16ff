/*
 * Pages a shop's account records filtered by type, using one post through ServiceRequest. Without
 * a network only a toast shows and the handler is not called.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for a shop's account records.
 */
public class ShopFinanceService {

    public static void lists(Context context, String shopId, String userId, String type, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPFINANCE_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "type", type, "page", page);
    }
}
