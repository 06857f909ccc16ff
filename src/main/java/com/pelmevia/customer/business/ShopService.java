/*
 * Sends the shop-opening form with four images, reads the shop types, and pages the shops of a
 * city. Each call goes through ServiceRequest, which posts only with a network.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;

/**
 * Requests for opening a shop and the shops of a city.
 */
public class ShopService {

    public static void get_shop_type(Context context, AsyncHttpResponseHandler handler) {
        // Calls the varargs post with no pairs, so the form is empty and only the address is
        // posted.
        ServiceRequest.post(context, HttpStatic.SHOP_GET_SHOP_TYPE, handler);
    }

    public static void start(Context context, String userId, String name, String shopTypeId, String address,
                             String longitude, String latitude, String district, File cardFront,
                             File cardBack, File handCardFront, File businessLicence,
                             AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("user_id", userId, "name", name,
                "shop_type_id", shopTypeId, "address", address, "longitude", longitude,
                "latitude", latitude, "district", district);
        // Each image is added on its own. A null or unopenable one is left out, and the other
        // images and text fields still go.
        ServiceRequest.putFile(params, "card_front", cardFront);
        ServiceRequest.putFile(params, "card_back", cardBack);
        ServiceRequest.putFile(params, "hand_card_front", handCardFront);
        ServiceRequest.putFile(params, "business_licence", businessLicence);
        ServiceRequest.post(context, HttpStatic.SHOP_START, params, handler);
    }

    public static void to_city_get(Context context, String cityName, String page,
                                   AsyncHttpResponseHandler handler) {
        // Keyed by city_name rather than coordinates, and paged by page as text.
        ServiceRequest.post(context, HttpStatic.SHOP_TO_CITY_GET, handler,
                "city_name", cityName, "page", page);
    }
}
