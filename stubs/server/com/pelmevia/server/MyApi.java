/*
 * Part of the stand-in for the shop's backend (see Server). The My controller: the counts on the
 * mine tab, over the collections orders (is_status 1 awaiting payment, 2 to 4 awaiting receipt,
 * 5 awaiting a review, 6 done, 7 cancelled), returns (after-sales requests) and the user's
 * coupons (user_coupons, coupons).
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class MyApi {
    private MyApi() {
    }

    public static void register(Routes routes) {
        routes.add("My/order_num", MyApi::orderNum);
        routes.add("My/my_coupon", MyApi::myCoupon);
    }

    /** user_id: how many of the user's orders await payment, receipt and a review, and returns. */
    static JsonObject orderNum(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("waitpay_num", count(store, userId, "1"));
        counts.addProperty("waitshou_num", count(store, userId, "2", "3", "4"));
        counts.addProperty("waitpin_num", count(store, userId, "5"));
        counts.addProperty("afterservice_num", String.valueOf(store.where("returns", "user_id", userId).size()));
        return Reply.ok("获取成功", counts);
    }

    private static String count(Store store, String userId, String... statuses) {
        List<String> wanted = Arrays.asList(statuses);
        return String.valueOf(store.filter("orders",
                o -> userId.equals(str(o, "user_id")) && wanted.contains(str(o, "is_status"))).size());
    }

    /**
     * user_id, type ("shop" with shop_id: that shop's, "manager": the platform's, else all), page,
     * money (what the goods cost): the user's unused coupons (CouponChoseBean), ten a page, each
     * available (is_available 1) when not expired and money reaches its floor.
     */
    static JsonObject myCoupon(Request request, Store store) {
        String type = request.param("type");
        String shopId = "shop".equals(type) ? request.param("shop_id") : "manager".equals(type) ? "0" : null;
        double money = request.param("money").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(request.param("money"));
        String today = LocalDate.now().toString();
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject owned : store.where("user_coupons", "user_id", request.param("user_id"))) {
            JsonObject coupon = store.find("coupons", "coupon_id", str(owned, "coupon_id"));
            if (!"0".equals(str(owned, "is_use")) || shopId != null && !shopId.equals(str(coupon, "shop_id"))) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("coupon_id", str(coupon, "coupon_id"));
            bean.addProperty("money", str(coupon, "money"));
            bean.addProperty("condition", str(coupon, "full_money"));
            bean.addProperty("shop_name", str(coupon, "name"));
            bean.addProperty("validity", str(coupon, "end_time"));
            bean.addProperty("is_available", str(coupon, "end_time").compareTo(today) >= 0
                    && money >= Double.parseDouble(str(coupon, "full_money")) ? 1 : 0);
            coupons.add(bean);
        }
        int page = Math.max(1, Integer.parseInt(request.param("page")));
        return Reply.list(coupons.subList(Math.min(coupons.size(), (page - 1) * 10), Math.min(coupons.size(), page * 10)));
    }
}
