/*
 * Copies every entry of the given header map onto each outgoing request before passing the request
 * on.
 */
package com.pelmevia.common.net;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上 RetrofitClient 传入的请求头（可为 null）
 */
public class BaseInterceptor implements Interceptor {
    /**
     * The map is kept by reference and not copied, so later changes to the caller's map show up on
     * later requests.
     */
    private Map<String, String> headers;

    public BaseInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces an existing value of the same name instead of adding another.
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
