/*
 * Static wrappers for the customer's own requests, each posting to one HttpStatic MY_ endpoint
 * through ServiceRequest. Most pass key/value strings straight to ServiceRequest.post. comment and
 * return_write instead build a RequestParams with ServiceRequest.params, attach image files with
 * putFiles and then post that RequestParams object.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;
import java.util.List;

/**
 * Requests for the customer's own data: orders, coupons, comments, refunds, points.
 */
public class MyService {

    /**
     * The files must be put into params before post, which receives the finished params; the text
     * fields are order_goods_id, score and content.
     */
    public static void comment(Context context, String orderGoodsId, String score, String content,
                               List<File> img, AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("order_goods_id", orderGoodsId, "score", score,
                "content", content);
        ServiceRequest.putFiles(params, "img", img);
        ServiceRequest.post(context, HttpStatic.MY_COMMENT, params, handler);
    }

    /**
     * Sends only goods_id.
     */
    public static void get_return_method(Context context, String goodsId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_GET_RETURN_METHOD, handler, "goods_id", goodsId);
    }

    /**
     * Sends user_id and page.
     */
    public static void integral(Context context, String userId, String page,
                                AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_INTEGRAL, handler, "user_id", userId, "page", page);
    }

    /**
     * Sends user_id, the location pair and page.
     */
    public static void my_browse(Context context, String userId, String longitude, String latitude,
                                 String page, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_MY_BROWSE, handler,
                "user_id", userId, "longitude", longitude, "latitude", latitude, "page", page);
    }

    /**
     * Sends five fields after user_id: type, shop_id, page and money, with page before money.
     */
    public static void my_coupon(Context context, String userId, String type, String shopId, String page,
                                 String money, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_MY_COUPON, handler,
                "user_id", userId, "type", type, "shop_id", shopId, "page", page, "money", money);
    }

    /**
     * Sends user_id and page.
     */
    public static void my_transaction(Context context, String userId, String page,
                                      AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_MY_TRANSACTION, handler, "user_id", userId, "page", page);
    }

    /**
     * The action is named by operation; cancel_reason is sent on every call, whatever the
     * operation.
     */
    public static void operation(Context context, String orderGoodsId, String operation, String cancelReason,
                                 AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_OPERATION, handler,
                "order_goods_id", orderGoodsId, "operation", operation, "cancel_reason", cancelReason);
    }

    /**
     * Posts to the separate MY_OPERATION_V3 endpoint, with reason and refund_message in place of
     * operation and cancel_reason.
     */
    public static void operationV3(Context context, String orderGoodsId, String reason, String refundMessage,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_OPERATION_V3, handler,
                "order_goods_id", orderGoodsId, "reason", reason, "refund_message", refundMessage);
    }

    /**
     * Sends is_status and page with user_id.
     */
    public static void order_lists(Context context, String userId, String isStatus, String page,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_ORDER_LISTS, handler,
                "user_id", userId, "is_status", isStatus, "page", page);
    }

    /**
     * Sends only order_goods_id.
     */
    public static void order_log(Context context, String orderGoodsId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_ORDER_LOG, handler, "order_goods_id", orderGoodsId);
    }

    /**
     * Sends only user_id.
     */
    public static void order_num(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_ORDER_NUM, handler, "user_id", userId);
    }

    /**
     * Keyed by order_no, not by order_goods_id like the other order calls, and sent with
     * operation.
     */
    public static void payment_order(Context context, String orderNo, String operation,
                                     AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_PAYMENT_ORDER, handler,
                "order_no", orderNo, "operation", operation);
    }

    /**
     * Sends user_id and page.
     */
    public static void return_lists(Context context, String userId, String page,
                                    AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.MY_RETURN_LISTS, handler, "user_id", userId, "page", page);
    }

    /**
     * Follows the same build, attach and post order as comment, with the files under return_img
     * and the text fields return_method and return_no.
     */
    public static void return_write(Context context, String orderGoodsId, String returnMethod,
                                    String returnNo, List<File> returnImg, AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("order_goods_id", orderGoodsId,
                "return_method", returnMethod, "return_no", returnNo);
        ServiceRequest.putFiles(params, "return_img", returnImg);
        ServiceRequest.post(context, HttpStatic.MY_RETURN_WRITE, params, handler);
    }
}
