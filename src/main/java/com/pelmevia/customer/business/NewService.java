/*
 * Sends the form for a customer starting a group purchase on one good. The five fields go as name
 * and value pairs to ServiceRequest, which posts them only when the network is up and otherwise
 * shows a toast.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for a customer starting a group purchase.
 */
public class NewService {

    public static void set_user_group(Context context, String goodsId, String groupPrice, String peopleNumber,
                                      String endTime, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPSALE_SET_USER_GROUP, handler,
                "goods_id", goodsId, "group_price", groupPrice, "people_number", peopleNumber,
                "end_time", endTime, "user_id", userId);
    }
}
