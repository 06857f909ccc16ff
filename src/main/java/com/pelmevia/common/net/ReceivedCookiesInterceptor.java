/*
 * Runs after the response returns, merges its Set-Cookie name-value pairs into the single string
 * stored under PREFS and KEY, and passes the response on unchanged. PREFS and KEY are
 * package-visible because AddCookiesInterceptor reads the same entry.
 */
package com.pelmevia.common.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 把响应里 Set-Cookie 给的 cookie 存进 SharedPreferences（同名的覆盖旧值），
 * AddCookiesInterceptor 在之后的请求里带上
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    static final String PREFS = "cookie";
    static final String KEY = "cookie";
    private Context context;

    public ReceivedCookiesInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> received = response.headers("Set-Cookie");
        if (!received.isEmpty()) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // LinkedHashMap keeps first-seen order, and overwriting a name keeps its slot.
            // Example: a saved "a=1; b=2" plus the header "b=3; Path=/" stores "a=1; b=3".
            Map<String, String> cookies = new LinkedHashMap<>();
            for (String pair : sp.getString(KEY, "").split("; ")) {
                put(cookies, pair);
            }
            for (String header : received) {
                // Only the part before the first semicolon is kept, so attributes such as Path or
                // Expires are dropped.
                put(cookies, header.split(";")[0].trim());
            }
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                if (builder.length() > 0) builder.append("; ");
                builder.append(cookie.getKey()).append('=').append(cookie.getValue());
            }
            sp.edit().putString(KEY, builder.toString()).apply();
        }
        return response;
    }

    private static void put(Map<String, String> cookies, String pair) {
        int eq = pair.indexOf('=');
        // Splits at the first '=', so a value may itself contain '='. A pair with no '=' or an
        // empty name is skipped, and that includes the empty saved string.
        if (eq > 0) cookies.put(pair.substring(0, eq), pair.substring(eq + 1));
    }
}
