/*
 * Sends the requests for a shop's goods: adding a good with two image sets, editing, paging, the
 * up_and_down change, the remember request, and a barcode or keyword search. Every method passes
 * its fields to ServiceRequest, so nothing is sent without a network. add is the only method that
 * builds its form by hand, because it attaches files.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;
import java.util.List;

/**
 * Requests for a shop's goods.
 */
public class ShopGoodsService {

    public static void add(Context context, String shopId, String userId, List<File> img, String name,
                           String cost, String price, String sales, String brand, String standard,
                           String stock, String deliver, String keywords, String stockAlert,
                           String returnPeriod, String returnMethod, String details, List<File> detailsImg,
                           AsyncHttpResponseHandler handler) {
        // All text fields go into params before either image list, and the post waits until both
        // lists are added.
        RequestParams params = ServiceRequest.params("shop_id", shopId, "user_id", userId, "name", name,
                "cost", cost, "price", price, "sales", sales, "brand", brand, "standard", standard,
                "stock", stock, "deliver", deliver, "keywords", keywords, "stock_alert", stockAlert,
                "return_period", returnPeriod, "return_method", returnMethod, "details", details);
        // img and details_img are filtered separately. With three img files, one of them missing,
        // img carries two parts, and details_img is not affected.
        ServiceRequest.putFiles(params, "img", img);
        ServiceRequest.putFiles(params, "details_img", detailsImg);
        ServiceRequest.post(context, HttpStatic.SHOPGOODS_ADD, params, handler);
    }

    public static void edit(Context context, String shopId, String userId, String goodsEdit,
                            AsyncHttpResponseHandler handler) {
        // goodsEdit goes as one string, so the caller packs the changed fields before this call.
        ServiceRequest.post(context, HttpStatic.SHOPGOODS_EDIT, handler,
                "shop_id", shopId, "user_id", userId, "goods_edit", goodsEdit);
    }

    public static void lists(Context context, String shopId, String userId, String type, String page,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPGOODS_LISTS, handler,
                "shop_id", shopId, "user_id", userId, "type", type, "page", page);
    }

    public static void remember(Context context, String shopId, AsyncHttpResponseHandler handler) {
        // Needs only shop_id, with no user_id.
        ServiceRequest.post(context, HttpStatic.SHOPGOODS_REMEMBER, handler, "shop_id", shopId);
    }

    public static void scanCodeSearch(Context context, String cityName, String barcode, String longitude,
                                      String latitude, String price, String sales, String distance,
                                      String keywords, AsyncHttpResponseHandler handler) {
        // Posts to SCANCODE_SEARCH, outside the SHOPGOODS addresses, and sends barcode, keywords,
        // position and the price, sales and distance values together, unchanged.
        ServiceRequest.post(context, HttpStatic.SCANCODE_SEARCH, handler,
                "city_name", cityName, "barcode", barcode, "longitude", longitude, "latitude", latitude,
                "price", price, "sales", sales, "distance", distance, "keywords", keywords);
    }

    public static void up_and_down(Context context, String shopId, String userId, String goodsId,
                                   String operation, AsyncHttpResponseHandler handler) {
        // operation picks the change, and goods_id names the good; both go unchanged.
        ServiceRequest.post(context, HttpStatic.SHOPGOODS_UP_AND_DOWN, handler,
                "shop_id", shopId, "user_id", userId, "goods_id", goodsId, "operation", operation);
    }
}
