/*
 * Turns the local cart into goods-and-count lines, and sends the cart, checkout, order and pay
 * requests. checkoutLines is local work over GoodsBean and SkuList, with nothing sent. The other
 * methods pass fields to ServiceRequest, which posts them only with a network. pay is the one call
 * that returns ServiceRequest's result, so its caller can tell that nothing was sent; the rest
 * give no such sign.
 */
package com.pelmevia.customer.business;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelmevia.common.entity.v3.store.GoodsBean;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.customer.commons.HttpStatic;
import com.pelmevia.customer.entitys.CheckoutResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests for the cart, buying and paying.
 */
public class ShopCartService {

    /**
     * The cart's rows as goods_id plus count for a batch add: a row with options gives one line per
     * SKU with a count, any other row one line of its own.
     */
    public static List<CheckoutResult> checkoutLines(List<GoodsBean> cart) {
        List<CheckoutResult> list = new ArrayList<>();
        // Lines keep the cart's order, and within a good they keep the order of its SKUs.
        for (GoodsBean bean : cart) {
            // A good with at least one option is counted per SKU; its own selectCount is not read
            // on this branch.
            if (bean.getOption().size() > 0) {
                for (SkuList skuList : bean.getSkus()) {
                    // Unchosen SKUs are skipped. For example, SKUs with counts 2, 0 and 1 give two
                    // lines, numbered 2 and 1, each under that SKU's own goods_id.
                    if (skuList.getSelectedCount() != 0) {
                        CheckoutResult checkoutResult = new CheckoutResult();
                        checkoutResult.setGoods_id(skuList.getGoods_id());
                        checkoutResult.setNumber(skuList.getSelectedCount());
                        list.add(checkoutResult);
                    }
                }
            } else {
                // A good without options gives one line even when its selectCount is 0; a plain
                // good with count 3 gives one line carrying its goods_id and the number 3.
                CheckoutResult checkoutResult = new CheckoutResult();
                checkoutResult.setGoods_id(bean.getGoods_id());
                checkoutResult.setNumber(bean.getSelectCount());
                list.add(checkoutResult);
            }
        }
        // An empty cart gives an empty list, not null.
        return list;
    }

    /**
     * number is the count to add, sent as text without any check here.
     */
    public static void add(Context context, String userId, String goodsId, String number,
                           AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_ADD, handler,
                "user_id", userId, "goods_id", goodsId, "number", number);
    }

    public static void buy_now(Context context, String userId, String userAddressId, String consignee,
                               String phone, String address, String goodsId, String number, String deliver,
                               String standard, String shopCouponId, String platformCouponId,
                               String goodsGroupId, String addreNum, String remarks, String shopId,
                               AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_BUY_NOW, handler,
                "user_id", userId, "user_address_id", userAddressId, "consignee", consignee, "phone", phone,
                "address", address, "goods_id", goodsId, "number", number, "deliver", deliver,
                "standard", standard, "shop_coupon_id", shopCouponId, "platform_coupon_id", platformCouponId,
                "goods_group_id", goodsGroupId, "addre_num", addreNum, "remarks", remarks, "shop_id", shopId);
    }

    /**
     * Keyed by cart_id alone, with no user_id, unlike the other cart calls.
     */
    public static void edit(Context context, String cartId, String number, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_EDIT, handler, "cart_id", cartId, "number", number);
    }

    /**
     * Sends the goods, delivery, group, address and shop fields that buy_now sends, but with
     * goods_num in place of number and no contact, coupon or remarks fields.
     */
    public static void get_buy(Context context, String goodsId, String goodsNum, String deliver,
                               String goodsGroupId, String userId, String userAddressId, String address,
                               String shopId, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_GET_BUY, handler,
                "goods_id", goodsId, "goods_num", goodsNum, "deliver", deliver,
                "goods_group_id", goodsGroupId, "user_id", userId, "user_address_id", userAddressId,
                "address", address, "shop_id", shopId);
    }

    /**
     * cart_ids is one string, so several cart rows must be joined by the caller before this call.
     */
    public static void order_get(Context context, String userId, String cartIds, String userAddressId,
                                 AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_ORDER_GET, handler,
                "user_id", userId, "cart_ids", cartIds, "user_address_id", userAddressId);
    }

    /**
     * cartJson is already text; this method does no serialising of the cart.
     */
    public static void order_submit(Context context, String userId, String userAddressId, String consignee,
                                    String phone, String address, String cartJson, String platformCouponId,
                                    String addreNum, AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_ORDER_SUBMIT, handler,
                "user_id", userId, "user_address_id", userAddressId, "consignee", consignee, "phone", phone,
                "address", address, "cart_json", cartJson, "platform_coupon_id", platformCouponId,
                "addre_num", addreNum);
    }

    /**
     * Tells whether the request went out (not without a network).
     */
    public static boolean pay(Context context, String type, String orderNo, String payPassword,
                              AsyncHttpResponseHandler handler) {
        // The handler can run only when this returns true; without a network the payment password
        // is never sent.
        return ServiceRequest.post(context, HttpStatic.SHOPCART_PAY, handler,
                "type", type, "order_no", orderNo, "pay_password", payPassword);
    }

    /**
     * Sends only the user and a past order_id; the goods to buy again are not listed here.
     */
    public static void rebuy(Context context, String userId, String orderId,
                             AsyncHttpResponseHandler handler) {
        ServiceRequest.post(context, HttpStatic.SHOPCART_REBUY, handler,
                "user_id", userId, "order_id", orderId);
    }
}
