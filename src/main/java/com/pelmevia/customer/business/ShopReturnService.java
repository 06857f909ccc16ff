/*
 * Sends a shop's refund requests: paging them by type, applying an operation to one ordered good,
 * and asking for arbitration with a description and images. All of them go through ServiceRequest,
 * which sends nothing without a network.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;
import java.util.List;

/**
 * Requests for a shop's refunds.
 */
public class ShopReturnService {

    public static void arbitration(Context context, String shopId, String userId, String orderGoodsId,
                                   String description, List<File> returnImg,
                                   AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("shop_id", shopId, "user_id", userId,
                "order_goods_id", orderGoodsId, "description", description);
        // Only readable files join return_img, each as a part under that same name. Unreadable
        // ones are dropped, and the text fields still go.
        ServiceRequest.putFiles(params, "return_img", returnImg);
        ServiceRequest.post(context, HttpStatic.SHOPRETURN_ARBITRATION, params, handler);
    }

    public static void lists(Context context, String shopId, String userId, String type, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPRETURN_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "type", type, "page", page);
    }

    public static void operation(Context context, String shopId, String userId, String orderGoodsId,
                                 String operation, AsyncHttpResponseHandler handler) {
        // Uses the same order_goods_id key as arbitration, together with shop_id and user_id.
        ServiceRequest.post(context, HttpStatic.SHOPRETURN_OPERATION, handler,
                "shop_id", shopId, "user_id", userId, "order_goods_id", orderGoodsId, "operation", operation);
    }
}
