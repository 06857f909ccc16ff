/*
 * Serves requests marked by the cache header from a file when offline, and saves successful
 * replies to that file when online. The file name is the MD5 hex of the URL plus the request body,
 * so the same URL with different form fields gets separate files. Unmarked requests pass through
 * unchanged.
 */
package com.pelmevia.common.net.cache;

import android.content.Context;

import com.pelmevia.common.net.NetworkUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * 离线缓存：带 "cache:true" 请求头的请求（接口里 @Headers 标注的），联网时把返回内容按
 * 地址和表单内容存到缓存目录，断网时直接返回存下的内容。请求头在发出前去掉。
 */
public class CacheInterceptor implements Interceptor {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"true".equals(request.header("cache"))) {
            return chain.proceed(request);
        }
        // Removed before proceeding so the marker is not sent to the server.
        request = request.newBuilder().removeHeader("cache").build();
        File file = cacheFile(request);
        // With no saved file, the request still goes to the network even when offline.
        if (!NetworkUtil.isNetworkAvailable(context) && file.exists()) {
            byte[] cached;
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                cached = source.readByteArray();
            }
            // The cached bytes are served as JSON with a synthetic 200, whatever content type the
            // original reply had.
            return new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(JSON, cached))
                    .build();
        }
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            return response;
        }
        ResponseBody body = response.body();
        // bytes() consumes the body, so the response is rebuilt below with a fresh body holding
        // the same bytes.
        byte[] bytes = body.bytes();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.write(bytes);
        }
        return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
    }

    private File cacheFile(Request request) throws IOException {
        Buffer key = new Buffer().writeUtf8(request.url().toString());
        if (request.body() != null) {
            request.body().writeTo(key);
        }
        File dir = new File(context.getCacheDir(), "http");
        dir.mkdirs();
        return new File(dir, ByteString.of(key.readByteArray()).md5().hex());
    }
}
