package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.R;
import com.pelmevia.customer.tools.NetWorkState;
import com.pelmevia.customer.utils.HttpUtil;
import com.pelmevia.customer.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The steps every business service takes, as WalletService does: the form fields of a request,
 * and a post through HttpUtil to one of the HttpStatic addresses once the network is there
 * (without it, a toast says so and nothing is sent).
 */
final class ServiceRequest {

    private ServiceRequest() {
    }

    /**
     * Posts the fields given as name, value, name, value ...
     */
    static boolean post(Context context, String url, AsyncHttpResponseHandler handler,
                        String... namesAndValues) {
        return post(context, url, params(namesAndValues), handler);
    }

    /**
     * Tells whether the request went out: false without a network, where only the toast shows.
     */
    static boolean post(Context context, String url, RequestParams params,
                        AsyncHttpResponseHandler handler) {
        if (!NetWorkState.isNetworkConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.no_net_connnected));
            return false;
        }
        HttpUtil.post(context, url, params, handler);
        return true;
    }

    static RequestParams params(String... namesAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /**
     * Adds the file as an upload; a null or missing file is left out.
     */
    static void putFile(RequestParams params, String name, File file) {
        if (file == null) {
            return;
        }
        try {
            params.put(name, file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the files as uploads that all carry the same name; null, missing or unreadable ones are
     * left out.
     */
    static void putFiles(RequestParams params, String name, List<File> files) {
        List<File> present = new ArrayList<>();
        for (File file : files) {
            if (file != null && file.isFile() && file.canRead()) {
                present.add(file);
            }
        }
        try {
            params.put(name, present.toArray(new File[0]));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
