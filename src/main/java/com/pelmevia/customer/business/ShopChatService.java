/*
 * Sends the chat requests between a user and a friend or shop: listing and deleting windows,
 * marking one read, paging messages, checking for new ones, the jianQun request, and sending text
 * or an image. Every call ends in ServiceRequest, which posts only with a network. send_img alone
 * builds its form by hand so it can attach the picture as a file.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;

/**
 * Requests for chats between customers and shops.
 */
public class ShopChatService {

    public static void del(Context context, String windowId, String userId,
                           AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_DEL, handler,
                "window_id", windowId, "user_id", userId);
    }

    /**
     * Sends both page and small_id unchanged; this method does not choose between them.
     */
    public static void get_chat(Context context, String userId, String friendUserId, String page,
                                String smallId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_GET_CHAT, handler,
                "user_id", userId, "friend_user_id", friendUserId, "page", page, "small_id", smallId);
    }

    public static void is_new(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_IS_NEW, handler, "user_id", userId);
    }

    /**
     * Unlike the other calls here, this one posts to JIANQUN, outside the SHOPCHAT addresses, with
     * type and shop_id.
     */
    public static void jianQun(Context context, String userId, String type, String shopId,
                               AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.JIANQUN, handler,
                "user_id", userId, "type", type, "shop_id", shopId);
    }

    public static void lists(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_LISTS, handler, "user_id", userId);
    }

    public static void read_window(Context context, String userId, String windowId,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_READ_WINDOW, handler,
                "user_id", userId, "window_id", windowId);
    }

    public static void send_img(Context context, String userId, String friendUserId, String identity,
                                File img, AsyncHttpResponseHandler handler) {
        // The text fields are set before the image. If img is null or cannot be opened, the form
        // still goes out without it, so the server gets a message with no picture.
        RequestParams params = ServiceRequest.params("user_id", userId, "friend_user_id", friendUserId,
                "identity", identity);
        ServiceRequest.putFile(params, "img", img);
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_SEND_IMG, params, handler);
    }

    public static void send_text(Context context, String userId, String friendUserId, String content,
                                 String identity, String type, AsyncHttpResponseHandler handler) {
        // content, identity and type are sent as plain form fields, unchanged.
        ServiceRequest.post(context, HttpStatic.SHOPCHAT_SEND_TEXT, handler,
                "user_id", userId, "friend_user_id", friendUserId, "content", content, "identity", identity,
                "type", type);
    }
}
