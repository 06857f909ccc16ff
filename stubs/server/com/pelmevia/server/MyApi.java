/*
 * Part of the stand-in for the shop's backend (see Server). The My controller: the counts on the
 * mine tab, over the collections orders (is_status 1 awaiting payment, 2 to 4 awaiting receipt,
 * 5 awaiting a review, 6 done, 7 cancelled) and returns (after-sales requests).
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class MyApi {
    private MyApi() {
    }

    public static void register(Routes routes) {
        routes.add("My/order_num", MyApi::orderNum);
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
}
