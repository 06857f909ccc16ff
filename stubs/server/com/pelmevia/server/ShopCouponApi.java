/*
 * Part of the stand-in for the shop's backend (see Server). The ShopCoupon controller: a store
 * owner publishes the shop's coupons, over the collections coupons and shops, in the shape the
 * coupon centre reads them (money off each, full_money to spend, dates, total and taken).
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

import static com.pelmevia.server.Store.str;

public final class ShopCouponApi {
    private ShopCouponApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopCoupon/add", ShopCouponApi::add);
    }

    /**
     * shop_id, user_id, type ("fixed" or "luck": even or random shares), money (the total of all
     * the coupons), number (how many), condition (the spend they need), validity (the last day,
     * yyyy-MM-dd): publishes them, each worth money / number, from today to validity.
     */
    static JsonObject add(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        return publish(request, store, str(shop, "shop_id"), str(shop, "name") + "优惠券");
    }

    /**
     * type ("fixed" or "luck"), money (the whole sum), number, condition (the spend it needs) and
     * validity (the last day): coupons of the shop (shop_id "0": the platform's) under the name.
     */
    static JsonObject publish(Request request, Store store, String shopId, String name) {
        String type = request.param("type");
        BigDecimal money = decimal(request.param("money"));
        BigDecimal condition = decimal(request.param("condition"));
        String number = request.param("number");
        String today = LocalDate.now().toString();
        if (!"fixed".equals(type) && !"luck".equals(type)) {
            return Reply.fail("优惠券类型错误");
        }
        if (money == null || money.signum() <= 0 || !number.matches("[1-9]\\d*") || condition == null) {
            return Reply.fail("请填写正确的金额、数量和使用条件");
        }
        BigDecimal each = money.divide(new BigDecimal(number), 2, RoundingMode.DOWN);
        if (each.signum() <= 0) {
            return Reply.fail("每张优惠券至少0.01元");
        }
        if (!request.param("validity").matches("\\d{4}-\\d{2}-\\d{2}") || request.param("validity").compareTo(today) < 0) {
            return Reply.fail("有效期不能早于今天");
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("shop_id", shopId);
        coupon.addProperty("name", name);
        coupon.addProperty("type", type);
        coupon.addProperty("money", each.toPlainString());
        coupon.addProperty("total_money", money.toPlainString());
        coupon.addProperty("full_money", condition.toPlainString());
        coupon.addProperty("start_time", today);
        coupon.addProperty("end_time", request.param("validity"));
        coupon.addProperty("total", number);
        coupon.addProperty("get_num", "0");
        coupon.addProperty("status", "1");
        store.insert("coupons", "coupon_id", coupon);
        return Reply.ok("发布成功");
    }

    private static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
