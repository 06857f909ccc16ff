/*
 * Creates a shop coupon by posting its type, amount, count, condition and validity with shop_id
 * and user_id. ServiceRequest sends nothing without a network.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for a shop's coupons.
 */
public class ShopCouponService {

    /**
     * All values go as text, and none is checked here.
     */
    public static void add(Context context, String shopId, String userId, String type, String money,
                           String number, String condition, String validity,
                           AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCOUPON_ADD, handler,
                "shop_id", shopId, "user_id", userId, "type", type, "money", money, "number", number,
                "condition", condition, "validity", validity);
    }
}
