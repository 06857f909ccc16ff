/*
 * Part of the stand-in for the shop's backend (see Server). The ShopSale controller: a customer
 * starting a group buy of a shop's goods (collection groups: type "group", its starter the first
 * of members).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.time.LocalDate;

import static com.pelmevia.server.Store.str;

public final class ShopSaleApi {
    private ShopSaleApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopSale/set_user_group", ShopSaleApi::setUserGroup);
    }

    /**
     * goods_id, group_price (below the goods' sale price), people_number, end_time (yyyy-MM-dd,
     * not past), user_id: starts the group buy from today.
     */
    static JsonObject setUserGroup(Request request, Store store) {
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (goods == null || store.find("users", "user_id", request.param("user_id")) == null) {
            return Reply.fail("商品不存在");
        }
        if (new BigDecimal(request.param("group_price")).compareTo(new BigDecimal(str(goods, "sale_price"))) >= 0) {
            return Reply.fail("团购价格须低于售价");
        }
        String today = LocalDate.now().toString();
        if (request.param("end_time").compareTo(today) < 0) {
            return Reply.fail("结束时间不能早于今天");
        }
        JsonArray members = new JsonArray();
        members.add(request.param("user_id"));
        JsonObject group = new JsonObject();
        group.addProperty("type", "group");
        group.addProperty("goods_id", str(goods, "goods_id"));
        group.addProperty("shop_id", str(goods, "shop_id"));
        group.addProperty("group_price", request.param("group_price"));
        group.addProperty("people", request.param("people_number"));
        group.addProperty("stock", str(goods, "stock"));
        group.addProperty("start_time", today);
        group.addProperty("end_time", request.param("end_time"));
        group.add("members", members);
        group.addProperty("status", "1");
        store.insert("groups", "group_id", group);
        return Reply.ok("发起团购成功");
    }
}
