/*
 * Part of the stand-in for the shop's backend (see Server). The Shop and ShopSet controllers:
 * opening a shop (its kinds, the application that waits for review), a city's shops, and a shop's
 * settings (name, logo, hours, banners, delivery) and sub-accounts (clerks: users whose clerk_of
 * names the shop), over the collections shops, users and categories.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopApi {
    /** is_check of a shop: waiting for review, approved (most of the seed's shops), refused. */
    static final String WAITING = "1";
    static final String REFUSED = "3";

    private ShopApi() {
    }

    public static void register(Routes routes) {
        routes.add("Shop/get_shop_type", (request, store) -> Reply.ok("获取成功", IndexInfoApi.shopTypes(store)));
        routes.add("Shop/start", ShopApi::start);
        routes.add("Shop/to_city_get", ShopApi::toCityGet);
        routes.add("ShopSet/base", ShopApi::base);
        routes.add("ShopSet/deliver", ShopApi::deliver);
        routes.add("ShopSet/son_lists", ShopApi::sonLists);
        routes.add("ShopSet/relation", ShopApi::relation);
        routes.add("ShopSet/del_son", ShopApi::delSon);
    }

    /**
     * user_id, name, shop_type_id, address, longitude, latitude, district and the four photos
     * (card_front, card_back, hand_card_front, business_licence): the application, a shop that
     * waits for review. One shop a user; a refused application is replaced.
     */
    static JsonObject start(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject earlier = store.find("shops", "user_id", userId);
        if (earlier != null && !REFUSED.equals(str(earlier, "is_check"))) {
            return Reply.fail("您已提交过开店申请");
        }
        store.remove("shops", "user_id", userId);
        JsonObject shop = new JsonObject();
        shop.addProperty("user_id", userId);
        shop.addProperty("cate_id", request.param("shop_type_id"));
        for (String field : new String[]{"name", "address", "longitude", "latitude", "district", "card_front",
                "card_back", "hand_card_front", "business_licence"}) {
            shop.addProperty(field, request.param(field));
        }
        shop.addProperty("is_check", WAITING);
        shop.addProperty("pass_reason", "");
        shop.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("shops", "shop_id", shop);
        return Reply.ok("提交成功，请等待审核");
    }

    /** city_name, page: the approved shops of the city, ten a page (shop_id, name). */
    static JsonObject toCityGet(Request request, Store store) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonObject shop : IndexInfoApi.shops(store, request.param("city_name"))) {
            JsonObject item = new JsonObject();
            item.addProperty("shop_id", str(shop, "shop_id"));
            item.addProperty("name", str(shop, "name"));
            shops.add(item);
        }
        return ShopStaff.page(request, shops);
    }

    /**
     * shop_id, user_id, name and either the base (business_start, business_end, is_holiday_rest,
     * logo: each kept when sent) or the banners (banner: the uploaded images, which replace the
     * shop's).
     */
    static JsonObject base(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        if (request.param("name").trim().isEmpty()) {
            return Reply.fail("请填写店铺名称");
        }
        shop.addProperty("name", request.param("name").trim());
        if (request.has("is_holiday_rest")) {
            for (String field : new String[]{"business_start", "business_end", "is_holiday_rest", "logo"}) {
                if (request.has(field)) {
                    shop.addProperty(field, request.param(field));
                }
            }
        } else {
            JsonArray banner = new JsonArray();
            request.params("banner").forEach(banner::add);
            shop.add("banner", banner);
        }
        return Reply.ok("保存成功");
    }

    /**
     * shop_id, user_id: the delivery settings (DeliverBean) when is_deliver is not sent; with
     * is_deliver, deliver_range, deliver_price, deliver_time, is_since and other (the express
     * options, a JSON array of three): keeps what is sent.
     */
    static JsonObject deliver(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        if (!shop.has("deliver")) {
            shop.add("deliver", new JsonObject());
        }
        JsonObject deliver = shop.getAsJsonObject("deliver");
        if (!request.has("is_deliver")) {
            JsonObject settings = deliver.deepCopy();
            if (!settings.has("is_since")) {
                settings.addProperty("is_since", "2"); // not set yet
            }
            if (!settings.has("other")) {
                // No express option set yet: three that are off.
                JsonArray other = new JsonArray();
                for (int i = 0; i < 3; i++) {
                    JsonObject off = new JsonObject();
                    off.addProperty("is_switch", "2");
                    other.add(off);
                }
                settings.add("other", other);
            }
            return Reply.ok("获取成功", settings);
        }
        for (String field : new String[]{"is_deliver", "deliver_range", "deliver_price", "deliver_time", "is_since"}) {
            if (request.has(field)) {
                deliver.addProperty(field, request.param(field));
            }
        }
        if (request.has("other")) {
            deliver.add("other", JsonParser.parseString(request.param("other")));
        }
        return Reply.ok("保存成功");
    }

    /** shop_id, user_id: the shop's clerks (user_id, phone). */
    static JsonObject sonLists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        JsonArray result = new JsonArray();
        for (JsonObject clerk : store.where("users", "clerk_of", str(shop, "shop_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("user_id", str(clerk, "user_id"));
            item.addProperty("phone", str(clerk, "phone"));
            result.add(item);
        }
        return Reply.ok("获取成功", result);
    }

    /**
     * shop_id, user_id, account (a phone): makes that user a clerk of the shop, when it is a
     * registered user who neither owns a shop nor works in one.
     */
    static JsonObject relation(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        JsonObject user = store.find("users", "phone", request.param("account").trim());
        if (user == null) {
            return Reply.fail("该账号未注册");
        }
        if (store.find("shops", "user_id", str(user, "user_id")) != null || !str(user, "clerk_of").isEmpty()) {
            return Reply.fail("该账号已有店铺");
        }
        user.addProperty("clerk_of", str(shop, "shop_id"));
        return Reply.ok("关联成功");
    }

    /** shop_id, user_id, sons (a JSON array of user ids): those clerks leave the shop. */
    static JsonObject delSon(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        for (JsonElement son : JsonParser.parseString(request.param("sons")).getAsJsonArray()) {
            JsonObject clerk = store.find("users", "user_id", son.getAsString());
            if (clerk != null && str(shop, "shop_id").equals(str(clerk, "clerk_of"))) {
                clerk.remove("clerk_of");
            }
        }
        return Reply.ok("删除成功");
    }
}
