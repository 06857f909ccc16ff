/*
 * Groups three server calls for goods details, goods comments and map search. Each maps its string
 * arguments to snake_case keys and posts them through ServiceRequest.post with the caller's
 * handler.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.customer.commons.HttpStatic;

/**
 * Requests for goods details, their comments and the map search.
 */
public class IndexInfosService {

    /**
     * Sends goods_id with type and page.
     */
    public static void comment_lists(Context context, String goodsId, String type, String page,
                                     AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFOS_COMMENT_LISTS, handler,
                "goods_id", goodsId, "type", type, "page", page);
    }

    /**
     * Besides goods_id and the location, also sends user_id and goods_group_id.
     */
    public static void goods_details(Context context, String goodsId, String longitude, String latitude,
                                     String userId, String goodsGroupId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFOS_GOODS_DETAILS, handler,
                "goods_id", goodsId, "longitude", longitude, "latitude", latitude, "user_id", userId,
                "goods_group_id", goodsGroupId);
    }

    /**
     * latlngs is a single string, sent as given with keywords and condition.
     */
    public static void map_search(Context context, String keywords, String latlngs, String condition,
                                  AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.INDEXINFOS_MAP_SEARCH, handler,
                "keywords", keywords, "latlngs", latlngs, "condition", condition);
    }
}
