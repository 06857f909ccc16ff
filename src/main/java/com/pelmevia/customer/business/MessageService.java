/*
 * Three message requests, each posting user_id first and then its other fields to an HttpStatic
 * endpoint through ServiceRequest.post.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for the message panel and message lists.
 */
public class MessageService {

    /**
     * Sends user_id and type but no message id, so the request names a type rather than a single
     * message.
     */
    public static void delMessage(Context context, String userId, String type,
                                  AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.DELMESSAGE, handler, "user_id", userId, "type", type);
    }

    /**
     * Sends type and page with user_id.
     */
    public static void messageList(Context context, String userId, String type, String page,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MESSAGELIST, handler,
                "user_id", userId, "type", type, "page", page);
    }

    /**
     * Sends only user_id.
     */
    public static void messagePanel(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MESSAGEPANEL, handler, "user_id", userId);
    }
}
