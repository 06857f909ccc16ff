/*
 * Builds and sends the regional requests: an application form with four identity images, cost
 * ratio changes for one good or a whole shop, paged lists, details, and withdrawals. Every method
 * hands its fields to ServiceRequest, which posts them to a fixed HttpStatic address only when the
 * network is connected and otherwise shows a toast. The methods return nothing, so a caller learns
 * of a missing network only through that toast, and its handler is never called in that case.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;

/**
 * Requests for the regional franchisee screens.
 */
public class RegionalService {

    /**
     * Text fields are set first and files after, so params exists before any putFile call. An
     * image that is null or cannot be opened is left out without a word, and the rest of the form
     * is still posted.
     */
    public static void apply(Context context, String userId, String name, String age, String phone,
                             String email, String urgentName, String urgentPhone, String politicalOutlook,
                             String maritalStatus, String highestEducation, String school,
                             String workExperience, String shopId, File photo, File cardJust, File cardBack,
                             File handCardJust, AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("user_id", userId, "name", name, "age", age,
                "phone", phone, "email", email, "urgent_name", urgentName, "urgent_phone", urgentPhone,
                "political_outlook", politicalOutlook, "marital_status", maritalStatus,
                "highest_education", highestEducation, "school", school, "work_experience", workExperience,
                "shop_id", shopId);
        // A null cardBack, for instance, drops only the card_back part, and the other three images
        // and all text fields still go out.
        ServiceRequest.putFile(params, "photo", photo);
        ServiceRequest.putFile(params, "card_just", cardJust);
        ServiceRequest.putFile(params, "card_back", cardBack);
        ServiceRequest.putFile(params, "hand_card_just", handCardJust);
        // Posting comes last so the request carries every field and file added above.
        ServiceRequest.post(context, HttpStatic.REGIONAL_APPLY, params, handler);
    }

    /**
     * Keys the cost ratio to a shop_id, where cost_proportion below keys it to a single goods_id.
     */
    public static void batch_cost_proportion(Context context, String userId, String shopId,
                                             String costProportion, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_BATCH_COST_PROPORTION, handler,
                "user_id", userId, "shop_id", shopId, "cost_proportion", costProportion);
    }

    /**
     * As in the other list calls, page goes as a plain string, so the caller keeps count of pages
     * and asks for each next one itself.
     */
    public static void comment_lists(Context context, String userId, String page,
                                     AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_COMMENT_LISTS, handler,
                "user_id", userId, "page", page);
    }

    /**
     * Bank, holder, id card and amount travel in one form; money and operation stay strings, so
     * any format check has to happen before this call.
     */
    public static void confirm_cash(Context context, String userId, String bank, String bankName, String name,
                                    String number, String idCard, String money, String operation,
                                    AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_CONFIRM_CASH, handler,
                "user_id", userId, "bank", bank, "bank_name", bankName, "name", name, "number", number,
                "id_card", idCard, "money", money, "operation", operation);
    }

    public static void cost_proportion(Context context, String userId, String goodsId, String costProportion,
                                       AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_COST_PROPORTION, handler,
                "user_id", userId, "goods_id", goodsId, "cost_proportion", costProportion);
    }

    public static void details(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_DETAILS, handler, "user_id", userId);
    }

    public static void details_operation(Context context, String userId, String operation,
                                         AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_DETAILS_OPERATION, handler,
                "user_id", userId, "operation", operation);
    }

    public static void goods_lists(Context context, String userId, String shopId, String page,
                                   AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_GOODS_LISTS, handler,
                "user_id", userId, "shop_id", shopId, "page", page);
    }

    /**
     * type and page are passed through unchanged, and no filtering is done here.
     */
    public static void return_lists(Context context, String userId, String type, String page,
                                    AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_RETURN_LISTS, handler,
                "user_id", userId, "type", type, "page", page);
    }

    public static void shop_lists(Context context, String userId, String page,
                                  AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_SHOP_LISTS, handler,
                "user_id", userId, "page", page);
    }

    /**
     * businessStart and businessEnd bound the period and are sent unchanged as text, together with
     * page.
     */
    public static void statistics(Context context, String userId, String businessStart, String businessEnd,
                                  String page, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.REGIONAL_STATISTICS, handler,
                "user_id", userId, "business_start", businessStart, "business_end", businessEnd,
                "page", page);
    }
}
