/*
 * Pages the comments on a shop's goods and posts a shop's reply to one of them. Each call goes
 * through ServiceRequest with shop_id and user_id.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for comments on a shop's goods.
 */
public class ShopCommentService {

    public static void lists(Context context, String shopId, String userId, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCOMMENT_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "page", page);
    }

    /**
     * The reply is tied to its comment only by comment_id, and the text goes unchanged.
     */
    public static void reply(Context context, String shopId, String userId, String commentId, String reply,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCOMMENT_REPLY, handler,
                "shop_id", shopId, "user_id", userId, "comment_id", commentId, "reply", reply);
    }
}
