/*
 * Stateless helpers that turn user actions into posts to HttpStatic addresses, with the caller's
 * AsyncHttpResponseHandler receiving each reply. Each method except edit gives ServiceRequest.post
 * its arguments as alternating keys and values. edit attaches a file, so it builds RequestParams
 * first and uses the params form of post. Every value, ids and coordinates included, is passed as
 * a string.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelmevia.customer.commons.HttpStatic;

import java.io.File;

/**
 * Requests for the user: login, profile, addresses, bank cards.
 */
public class UserService {

    public static void add_bank_card(Context context, String userId, String name, String number,
                                     String idCard, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_ADD_BANK_CARD, handler,
                "user_id", userId, "name", name, "number", number, "id_card", idCard);
    }

    /**
     * Sends a whole address record with its user_address_id; the coordinates go as strings in
     * lat_start and long_start.
     */
    public static void address(Context context, String userId, String userAddressId, String consignee,
                               String phone, String address, String addreNum, String latStart,
                               String longStart, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_ADDRESS, handler,
                "user_id", userId, "user_address_id", userAddressId, "consignee", consignee, "phone", phone,
                "address", address, "addre_num", addreNum, "lat_start", latStart, "long_start", longStart);
    }

    /**
     * is_default is passed on as given; this method does no filtering of its own.
     */
    public static void address_lists(Context context, String userId, String isDefault,
                                     AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_ADDRESS_LISTS, handler,
                "user_id", userId, "is_default", isDefault);
    }

    /**
     * operation is a free string naming the action on the address; its value is not checked here.
     */
    public static void address_operate(Context context, String userAddressId, String operation,
                                       AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_ADDRESS_OPERATE, handler,
                "user_address_id", userAddressId, "operation", operation);
    }

    public static void bank_card_lists(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_BANK_CARD_LISTS, handler, "user_id", userId);
    }

    /**
     * head_img is attached through putFile, while the text fields go in through params.
     */
    public static void edit(Context context, String userId, File headImg, String nickName, String sex,
                            AsyncHttpResponseHandler handler) {
        RequestParams params = ServiceRequest.params("user_id", userId, "nick_name", nickName, "sex", sex);
        ServiceRequest.putFile(params, "head_img", headImg);
        ServiceRequest.post(context, HttpStatic.USER_EDIT, params, handler);
    }

    public static void get_info(Context context, String userId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_GET_INFO, handler, "user_id", userId);
    }

    /**
     * Needs only phone and password, since no user id is known before login.
     */
    public static void login(Context context, String phone, String password, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_LOGIN, handler, "phone", phone, "password", password);
    }

    public static void set_pay_password(Context context, String userId, String payPassword,
                                        AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.USER_SET_PAY_PASSWORD, handler,
                "user_id", userId, "pay_password", payPassword);
    }
}
