/*
 * Part of the stand-in for the shop's backend (see Server). The ShopSale controller: a store
 * owner's panic buys ("grab") and group buys ("group") of the shop's goods, and the group buys
 * that customers propose for them (group orders, which the shop takes), over the collections
 * goods, shops and groups. A group record is a grab or group buy of one goods: the shop's, or a
 * customer's proposal when it has a user_id (set_user_group; is_take "1" once the shop took it).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopSaleApi {
    private ShopSaleApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopSale/lists", ShopSaleApi::lists);
        routes.add("ShopSale/set_grab", (request, store) -> set(request, store, "grab"));
        routes.add("ShopSale/set_group", (request, store) -> set(request, store, "group"));
        routes.add("ShopSale/group_lists", ShopSaleApi::groupLists);
        routes.add("ShopSale/group_details", ShopSaleApi::groupDetails);
        routes.add("ShopSale/group_take", ShopSaleApi::groupTake);
        routes.add("ShopSale/set_user_group", ShopSaleApi::setUserGroup);
    }

    /**
     * shop_id, user_id, type, page: the shop's goods on sale (ShopSaleListBean), each with whether
     * the shop runs a grab (is_grab) or a group buy (is_group) of it.
     */
    static JsonObject lists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> goods = store.filter("goods", g -> str(shop, "shop_id").equals(str(g, "shop_id")) && "1".equals(str(g, "status")));
        goods.replaceAll(g -> {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"goods_id", "img", "name", "stock", "return_period"}) {
                item.addProperty(field, str(g, field));
            }
            item.addProperty("price", str(g, "sale_price"));
            item.addProperty("is_grab", running(store, g, "grab") == null ? "0" : "1");
            item.addProperty("is_group", running(store, g, "group") == null ? "0" : "1");
            return item;
        });
        return ShopStaff.page(request, goods);
    }

    /**
     * shop_id, user_id, goods_id, group_price, group_num (how many are sold so), is_return ("1"
     * refunds allowed, "2" not), end_time (yyyy-MM-dd): starts the shop's grab or group buy of the
     * goods today; one buyer is enough for either.
     */
    static JsonObject set(Request request, Store store, String type) {
        JsonObject shop = ShopStaff.shop(request, store);
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (shop == null || goods == null || !str(shop, "shop_id").equals(str(goods, "shop_id")) || !"1".equals(str(goods, "status"))) {
            return Reply.fail("商品不存在或已下架");
        }
        if (running(store, goods, "grab") != null || running(store, goods, "group") != null) {
            return Reply.fail("该商品已在抢购或团购中");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(request.param("group_price"));
        } catch (NumberFormatException e) {
            return Reply.fail("请填写正确的价格");
        }
        if (price.signum() <= 0) {
            return Reply.fail("请填写正确的价格");
        }
        String number = request.param("group_num");
        if (!number.matches("[1-9]\\d*")) {
            return Reply.fail("请填写正确的数量");
        }
        String today = LocalDate.now().toString();
        String end = request.param("end_time");
        if (!end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(today) < 0) {
            return Reply.fail("结束时间不能早于今天");
        }
        JsonObject group = new JsonObject();
        group.addProperty("type", type);
        group.addProperty("goods_id", str(goods, "goods_id"));
        group.addProperty("shop_id", str(shop, "shop_id"));
        group.addProperty("group_price", price.setScale(2, RoundingMode.DOWN).toPlainString());
        group.addProperty("people", "1");
        group.addProperty("stock", number);
        group.addProperty("start_time", today);
        group.addProperty("end_time", end);
        group.add("members", new JsonArray());
        group.addProperty("is_return", "2".equals(request.param("is_return")) ? "2" : "1");
        group.addProperty("status", "1");
        store.insert("groups", "group_id", group);
        return Reply.ok("设置成功");
    }

    /** shop_id, user_id, page: the group buys customers proposed for the shop's goods (ShopSaleGroupBean). */
    static JsonObject groupLists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> groups = store.filter("groups", g -> str(shop, "shop_id").equals(str(g, "shop_id")) && g.has("user_id"));
        groups.replaceAll(g -> {
            JsonObject goods = store.find("goods", "goods_id", str(g, "goods_id"));
            JsonObject item = new JsonObject();
            item.addProperty("user_group_id", str(g, "group_id"));
            item.addProperty("img", str(goods, "img"));
            item.addProperty("name", str(goods, "name"));
            item.addProperty("price", str(g, "group_price"));
            item.addProperty("sum", str(g, "people"));
            item.addProperty("is_take", "1".equals(str(g, "is_take")) ? "1" : "0");
            return item;
        });
        return ShopStaff.page(request, groups);
    }

    /**
     * shop_id, user_id, user_group_id: the proposed group buy (SaleGroupDetailsBean): the goods,
     * the price, the people it needs and has, the shop's delivery ways, its start, its rule;
     * is_status "1" while the shop has not taken it.
     */
    static JsonObject groupDetails(Request request, Store store) {
        JsonObject group = proposal(request, store);
        if (group == null) {
            return Reply.fail("团购不存在");
        }
        JsonObject goods = store.find("goods", "goods_id", str(group, "goods_id"));
        JsonObject deliver = store.find("shops", "shop_id", str(group, "shop_id")).getAsJsonObject("deliver");
        String ways = ("1".equals(str(deliver, "is_deliver")) ? "商家配送 " : "") + ("1".equals(str(deliver, "is_since")) ? "到店自取" : "");
        JsonObject details = new JsonObject();
        details.addProperty("name", str(goods, "name"));
        details.addProperty("price", str(group, "group_price"));
        details.addProperty("sum", str(group, "people"));
        details.addProperty("sales_volume", String.valueOf(group.getAsJsonArray("members").size()));
        details.addProperty("delivery", ways.trim());
        details.addProperty("add_time", str(group, "start_time"));
        details.addProperty("rule_description", "<p>" + str(group, "people") + "人成团，" + str(group, "end_time") + "前人数不足自动退款。</p>");
        details.addProperty("describe", str(goods, "content"));
        details.add("details", goods.has("details_img") ? goods.get("details_img").deepCopy() : new JsonArray());
        details.add("img", goods.get("imgs").deepCopy());
        details.addProperty("is_status", "1".equals(str(group, "is_take")) ? "2" : "1");
        return Reply.ok("获取成功", details);
    }

    /** shop_id, user_id, user_group_id: the shop takes the proposed group buy. */
    static JsonObject groupTake(Request request, Store store) {
        JsonObject group = proposal(request, store);
        if (group == null) {
            return Reply.fail("团购不存在");
        }
        if ("1".equals(str(group, "is_take"))) {
            return Reply.fail("该团购已接单");
        }
        group.addProperty("is_take", "1");
        return Reply.ok("接单成功");
    }

    /** The customer's proposal user_group_id for one of the shop's goods, or null. */
    private static JsonObject proposal(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        JsonObject group = store.find("groups", "group_id", request.param("user_group_id"));
        return shop == null || group == null || !group.has("user_id")
                || !str(shop, "shop_id").equals(str(group, "shop_id")) ? null : group;
    }

    /** The shop's own running grab or group buy (by type) of the goods, or null. */
    private static JsonObject running(Store store, JsonObject goods, String type) {
        String today = LocalDate.now().toString();
        return store.filter("groups", g -> type.equals(str(g, "type")) && !g.has("user_id")
                && str(goods, "goods_id").equals(str(g, "goods_id")) && "1".equals(str(g, "status"))
                && str(g, "start_time").compareTo(today) <= 0 && str(g, "end_time").compareTo(today) >= 0)
                .stream().findFirst().orElse(null);
    }

    /**
     * goods_id, group_price (below the goods' sale price), people_number, end_time (yyyy-MM-dd,
     * not past), user_id: a customer's group buy proposal, starting today; the shop sees it among
     * its group orders and takes it.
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
        group.addProperty("user_id", request.param("user_id"));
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
