/*
 * Interceptor that rebuilds the Cookie header of each outgoing request from the string that
 * ReceivedCookiesInterceptor stores, then appends lang.
 */
package com.pelmevia.common.net;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 请求时带上 ReceivedCookiesInterceptor 保存的 cookie，以及语言 cookie lang（"ch"）
 */
public class AddCookiesInterceptor implements Interceptor {
    private Context context;
    private String lang;

    public AddCookiesInterceptor(Context context, String lang) {
        this.context = context;
        this.lang = lang;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String saved = context.getSharedPreferences(ReceivedCookiesInterceptor.PREFS, Context.MODE_PRIVATE)
                .getString(ReceivedCookiesInterceptor.KEY, "");
        // Example: a saved "sid=1" with lang "ch" gives "sid=1; lang=ch", and nothing saved gives
        // just "lang=ch".
        String cookie = saved.isEmpty() ? "lang=" + lang : saved + "; lang=" + lang;
        // header() replaces any Cookie header already on the request instead of adding a second
        // one.
        return chain.proceed(chain.request().newBuilder().header("Cookie", cookie).build());
    }
}
