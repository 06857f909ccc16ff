/*
 * Part of the stand-in for the shop's backend (see Server). The V3Index controller: the
 * promotions screen's two pages, the city's running activities and its promoted goods, over the
 * collections shops, activities, goods and groups.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class V3IndexApi {
    private V3IndexApi() {
    }

    public static void register(Routes routes) {
        routes.add("V3Index/activity", V3IndexApi::activity);
        routes.add("V3Index/promotionalGoods", V3IndexApi::promotionalGoods);
    }

    /** city_name, page: a page of the running activities of the city's shops (IndexActivity). */
    static JsonObject activity(Request request, Store store) {
        List<JsonObject> shops = IndexInfoApi.shops(store, request.param("city_name"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : store.filter("activities", a -> "1".equals(str(a, "status")) && IndexInfoApi.running(a)
                && shops.contains(store.find("shops", "shop_id", str(a, "shop_id"))))) {
            JsonObject item = new JsonObject();
            item.addProperty("activity_id", str(a, "activity_id"));
            item.addProperty("name", str(a, "title"));
            item.addProperty("picture", str(a, "img"));
            item.addProperty("intro", str(a, "content"));
            item.addProperty("add_time", str(a, "start_time"));
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("activity", IndexInfoApi.page(request, IndexInfoApi.array(items)));
        return Reply.ok("获取成功", result);
    }

    /**
     * city_name, longitude, latitude, page: a page of the city's goods in a group buy or a grab, or
     * of a shop with a running activity (type "promotion"), nearest first (ProductBean).
     */
    static JsonObject promotionalGoods(Request request, Store store) {
        JsonArray promoted = new JsonArray();
        for (JsonElement e : IndexInfoApi.goods(store, IndexInfoApi.shops(store, request.param("city_name")),
                IndexInfoApi.position(request))) {
            JsonObject goods = e.getAsJsonObject();
            if (str(goods, "type").isEmpty() && !str(goods, "sales_text").isEmpty()) {
                goods.addProperty("type", "promotion");
            }
            if (!str(goods, "type").isEmpty()) {
                promoted.add(goods);
            }
        }
        JsonObject result = new JsonObject();
        result.add("goods", IndexInfoApi.page(request, promoted));
        return Reply.ok("获取成功", result);
    }
}
