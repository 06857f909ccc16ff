/*
 * Part of the stand-in for the shop's backend (see Server). The ShopActivity controller: the store
 * owner's activities (lists, publishing, deleting), over the collections activities and shops, in
 * the shape the home page reads them (title, img, banner, content, start_time, end_time, address,
 * position, status).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopActivityApi {
    private ShopActivityApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopActivity/lists", ShopActivityApi::lists);
        routes.add("ShopActivity/add", ShopActivityApi::add);
        routes.add("ShopActivity/del", ShopActivityApi::del);
    }

    /** shop_id, user_id, page: the shop's activities (ShopActivityListsBean), newest first. */
    static JsonObject lists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> activities = store.where("activities", "shop_id", str(shop, "shop_id"));
        activities.sort((a, b) -> Long.compare(Long.parseLong(str(b, "activity_id")), Long.parseLong(str(a, "activity_id"))));
        activities.replaceAll(a -> {
            JsonObject item = new JsonObject();
            item.addProperty("activity_id", str(a, "activity_id"));
            item.addProperty("picture", str(a, "img"));
            item.addProperty("name", str(a, "title"));
            item.addProperty("add_time", str(a, "start_time") + " 至 " + str(a, "end_time"));
            item.addProperty("address", str(a, "address"));
            return item;
        });
        return ShopStaff.page(request, activities);
    }

    /**
     * shop_id, user_id, name, address, longitude, latitude, business_start, business_end
     * (yyyy-MM-dd), picture (the poster), img (the large pictures), intro: publishes the activity.
     */
    static JsonObject add(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        String start = request.param("business_start");
        String end = request.param("business_end");
        if (request.param("name").trim().isEmpty() || request.param("intro").trim().isEmpty()) {
            return Reply.fail("请填写活动名称和介绍");
        }
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(start) < 0) {
            return Reply.fail("活动日期错误");
        }
        if (request.param("picture").isEmpty()) {
            return Reply.fail("请选择活动图片");
        }
        JsonObject activity = new JsonObject();
        activity.addProperty("shop_id", str(shop, "shop_id"));
        activity.addProperty("title", request.param("name").trim());
        activity.addProperty("img", request.param("picture"));
        JsonArray banner = new JsonArray();
        request.params("img").forEach(banner::add);
        activity.add("banner", banner);
        activity.addProperty("content", request.param("intro"));
        activity.addProperty("start_time", start);
        activity.addProperty("end_time", end);
        activity.addProperty("address", request.param("address"));
        activity.addProperty("latitude", request.param("latitude"));
        activity.addProperty("longitude", request.param("longitude"));
        activity.addProperty("status", "1");
        store.insert("activities", "activity_id", activity);
        return Reply.ok("发布成功");
    }

    /** shop_id, user_id, activity_id: deletes the shop's activity. */
    static JsonObject del(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        JsonObject activity = store.find("activities", "activity_id", request.param("activity_id"));
        if (shop == null || activity == null || !str(shop, "shop_id").equals(str(activity, "shop_id"))) {
            return Reply.fail("活动不存在");
        }
        store.remove("activities", "activity_id", str(activity, "activity_id"));
        return Reply.ok("删除成功");
    }
}
