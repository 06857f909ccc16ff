/*
 * Sends a shop's withdrawal request and pages its withdrawal records. Both go through
 * ServiceRequest and are keyed by shop_id and user_id.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for a shop's withdrawals.
 */
public class ShopCashService {

    /**
     * Sends the same bank, holder, id card and amount fields as the regional confirm_cash, with
     * shop_id added. money and operation pass through as strings and are not checked here.
     */
    public static void confirm_cash(Context context, String shopId, String userId, String bank,
                                    String bankName, String name, String number, String idCard, String money,
                                    String operation, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCASH_CONFIRM_CASH, handler,
                "shop_id", shopId, "user_id", userId, "bank", bank, "bank_name", bankName, "name", name,
                "number", number, "id_card", idCard, "money", money, "operation", operation);
    }

    /**
     * page goes as text, and paging is left to the caller.
     */
    public static void lists(Context context, String shopId, String userId, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCASH_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "page", page);
    }
}
