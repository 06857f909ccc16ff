/*
 * Forwards each OkHttp logging line to the Logger library at error level.
 */
package com.pelmevia.common.net;

import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger{
    @Override
    public void log(String message) {
        try {
            Logger.e(new String(message.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not reached.
            e.printStackTrace();
        }
    }
}
