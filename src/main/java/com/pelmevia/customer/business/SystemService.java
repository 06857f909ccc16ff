/*
 * Two stateless request helpers. basic posts to SYSTEM_BASIC with no parameters at all, and
 * feedback posts the user id with the feedback text. Both leave the reply to the given handler.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for feedback and the basic settings.
 */
public class SystemService {

    public static void basic(Context context, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SYSTEM_BASIC, handler);
    }

    public static void feedback(Context context, String userId, String feedBack,
                                AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SYSTEM_FEEDBACK, handler,
                "user_id", userId, "feed_back", feedBack);
    }
}
