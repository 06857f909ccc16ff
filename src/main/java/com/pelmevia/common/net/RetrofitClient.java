/*
 * Builds the OkHttp client and Retrofit instance from which the BaseApiService and
 * SellerApiService proxies are created. getInstance(Context) returns one shared instance on the
 * default base URL. The overloads taking a URL or headers build a new client on every call. Every
 * construction overwrites the static okHttpClient and retrofit fields, so those hold whichever
 * instance was built last.
 */
package com.pelmevia.common.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.pelmevia.common.net.cache.CacheInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    private static final int DEFAULT_TIMEOUT = 20;
    /**
     * 正式URL
     */
    public final static String Base_URL = "http://www.mall.example/index.php/Home/";

    public static String baseUrl = Base_URL;
    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;
    private BaseApiService apiService;
    private SellerApiService sellerApiService;

    /**
     * The holder class loads on the first call, after mContext is set here, so that context builds
     * the shared instance; later contexts change mContext but not the built instance.
     */
    public static RetrofitClient getInstance(Context context) {
        if (context != null) mContext = context.getApplicationContext();
        return SingletonHolder.INSTANCE;
    }

    public static RetrofitClient getInstance(Context context, String url) {
        if (context != null) mContext = context.getApplicationContext();
        // Passes the stored mContext, so a null context reuses the last application context given.
        return new RetrofitClient(mContext, url);
    }

    public static RetrofitClient getInstance(Context context, String url, Map<String, String> headers) {
        if (context != null) mContext = context.getApplicationContext();
        return new RetrofitClient(mContext, url, headers);
    }

    private static class SingletonHolder {
        private static RetrofitClient INSTANCE = new RetrofitClient(mContext);
    }

    private RetrofitClient(Context context) {
        this(context, baseUrl, null);
    }

    private RetrofitClient(Context context, String url) {
        this(context, url, null);
    }

    private RetrofitClient(Context context, String url, Map<String, String> headers) {
        // Null or empty url falls back to baseUrl, which is public and mutable, so it only affects
        // the singleton if changed before first use.
        if (TextUtils.isEmpty(url)) {
            url = baseUrl;
        }
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added: headers, cache, outgoing cookies,
        // incoming cookies, then logging last, so logged requests show the others' changes.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder().retryOnConnectionFailure(true)
                .addInterceptor(new BaseInterceptor(headers));

        httpClientBuilder.addInterceptor(new CacheInterceptor(context));
        httpClientBuilder.addInterceptor(new AddCookiesInterceptor(context, "ch"))// 开始时添加本地 cookie
                .addInterceptor(new ReceivedCookiesInterceptor(context));// 接受新 cookie

        // This second CacheInterceptor runs only on calls that actually reach the network.
        httpClientBuilder.addNetworkInterceptor(new CacheInterceptor(context))
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(8, 15, TimeUnit.SECONDS))
                .addInterceptor(loggingInterceptor);

        okHttpClient = httpClientBuilder.build();
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonDConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(BaseApiService.class);
        sellerApiService = retrofit.create(SellerApiService.class);
    }

    public BaseApiService getApiService() {
        return apiService;
    }

    public SellerApiService getSellerApiService() {
        return sellerApiService;
    }
}
