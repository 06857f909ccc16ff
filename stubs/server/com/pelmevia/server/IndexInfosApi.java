/*
 * Part of the stand-in for the shop's backend (see Server). The IndexInfos controller: a goods'
 * details with its group buy (goods_details), over the collections goods, shops and groups.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.pelmevia.server.Store.str;

public final class IndexInfosApi {
    private IndexInfosApi() {
    }

    public static void register(Routes routes) {
        routes.add("IndexInfos/goods_details", IndexInfosApi::goodsDetails);
    }

    /**
     * goods_id, longitude, latitude, user_id, goods_group_id: the goods on sale (GoodsDetailsBean)
     * with its shop, its delivery ways and, where it is in a group buy (the one of goods_group_id,
     * else its running one), the group's price, size, members so far, end and rule.
     */
    static JsonObject goodsDetails(Request request, Store store) {
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (goods == null || !"1".equals(str(goods, "status"))) {
            return Reply.fail("商品已下架");
        }
        JsonObject shop = store.find("shops", "shop_id", str(goods, "shop_id"));
        JsonObject group = group(store, str(goods, "goods_id"), request.param("goods_group_id"));
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goods_id", "name", "price", "unit", "stock", "return_period", "clicks"}) {
            item.addProperty(field, str(goods, field));
        }
        item.add("img", goods.get("imgs").deepCopy());
        item.add("details", new JsonArray());
        item.addProperty("describe", str(goods, "content"));
        item.addProperty("sales_volume", str(goods, "sales"));
        item.addProperty("sale_price", group == null ? str(goods, "sale_price") : str(group, "group_price"));
        item.addProperty("sum", group == null ? "0" : str(group, "people"));
        item.addProperty("now_sum", group == null ? "0" : String.valueOf(group.getAsJsonArray("members").size()));
        item.addProperty("end_time", group == null ? "" : str(group, "end_time"));
        item.addProperty("rule_description", group == null ? "" : "<p>" + str(group, "people")
                + "人成团，" + str(group, "end_time") + "前人数不足自动退款。</p>");
        JsonObject deliver = shop.getAsJsonObject("deliver");
        JsonArray ways = new JsonArray();
        JsonArray ranges = new JsonArray();
        if ("1".equals(str(deliver, "is_deliver"))) {
            JsonObject way = way("5", "商家配送");
            way.addProperty("sub_type", "1");
            way.addProperty("distance", str(deliver, "deliver_range"));
            way.addProperty("base_price", str(deliver, "deliver_price"));
            way.addProperty("time", str(deliver, "deliver_time"));
            ways.add(way);
            JsonObject range = new JsonObject();
            range.addProperty("name", "商家配送");
            range.addProperty("deliver_range", str(deliver, "deliver_range"));
            ranges.add(range);
        }
        if ("1".equals(str(deliver, "is_since"))) {
            ways.add(way("1", "到店自取"));
        }
        item.addProperty("deliver", ways.toString());
        JsonObject shopInfo = new JsonObject();
        for (String field : new String[]{"shop_id", "name", "address", "latitude", "longitude", "business_status",
                "is_holiday_rest"}) {
            shopInfo.addProperty(field, str(shop, field));
        }
        shopInfo.addProperty("shop_user_id", str(shop, "user_id"));
        shopInfo.addProperty("distance", IndexInfoApi.km(IndexInfoApi.distance(IndexInfoApi.position(request), shop)));
        JsonObject standard = new JsonObject();
        for (String spec : new String[]{"color", "size", "material"}) {
            standard.add(spec, new JsonArray());
        }
        JsonObject select = new JsonObject();
        select.addProperty("stock", group == null ? str(goods, "stock") : str(group, "stock"));
        select.add("standard", standard);
        select.add("custom_deliver", ranges);
        JsonObject details = new JsonObject();
        details.addProperty("type", group == null ? "" : "group");
        details.addProperty("evaluate_good", str(goods, "evaluate_good"));
        details.add("goods", item);
        details.add("shop", shopInfo);
        details.add("select", select);
        return Reply.ok("获取成功", details);
    }

    /** The goods' group buy: the one of groupId, else the goods' running one; null if none. */
    static JsonObject group(Store store, String goodsId, String groupId) {
        if (!groupId.isEmpty()) {
            return store.find("groups", "group_id", groupId);
        }
        return store.filter("groups", g -> goodsId.equals(str(g, "goods_id")) && "group".equals(str(g, "type"))
                && "1".equals(str(g, "status")) && IndexInfoApi.running(g)).stream().findFirst().orElse(null);
    }

    private static JsonObject way(String type, String name) {
        JsonObject way = new JsonObject();
        way.addProperty("type", type);
        way.addProperty("name", name);
        way.addProperty("value", name);
        return way;
    }
}
