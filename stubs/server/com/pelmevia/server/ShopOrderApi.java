/*
 * Part of the stand-in for the shop's backend (see Server). The ShopOrder and ShopReturn
 * controllers: a shop's orders by state and what the shop does with them (deliver, delete a done
 * one), and its returns by state (agree), over the collections orders (is_status: 2 paid and to
 * deliver, 3 to pick up, 4 delivered, 5 to review, 6 done; a goods line the shop deleted carries
 * shop_del "1") and returns (one for a goods line of an order: type "1" goods back, "2" money
 * only; is_return 1 to handle, 2 to receive, 3 to collect, 4 in arbitration, 5 and up handled).
 */
package com.pelmevia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopOrderApi {
    private static final int PER_PAGE = 10;
    /** The return method with which the shop collects the goods itself (ReturnMethodActivity). */
    private static final String COLLECTED = "商家上门取件";

    private ShopOrderApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopOrder/lists", ShopOrderApi::orderLists);
        routes.add("ShopOrder/operation", ShopOrderApi::orderOperation);
        routes.add("ShopReturn/lists", ShopOrderApi::returnLists);
        routes.add("ShopReturn/operation", ShopOrderApi::returnOperation);
    }

    /** The page (page from 1, ten items) of the list. */
    static List<JsonObject> page(Request request, List<JsonObject> all) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return all.subList(Math.min(all.size(), (page - 1) * PER_PAGE), Math.min(all.size(), page * PER_PAGE));
    }

    /** A page, or the error status when it is empty (the lists then step back a page). */
    private static JsonObject pageOf(Request request, List<JsonObject> all) {
        List<JsonObject> page = page(request, all);
        return page.isEmpty() ? Reply.fail("暂无数据") : Reply.list(page);
    }

    /** shop_id, user_id, type (an is_status), page: the shop's goods lines in that state (MyOrderBean). */
    static JsonObject orderLists(Request request, Store store) {
        JsonObject shop = ShopApi.shopOf(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : store.where("orders", "shop_id", str(shop, "shop_id"))) {
            if (!request.param("type").equals(str(order, "is_status"))) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject item = e.getAsJsonObject();
                if ("1".equals(str(item, "shop_del"))) {
                    continue;
                }
                JsonObject line = new JsonObject();
                for (String field : new String[]{"order_goods_id", "name", "img", "number", "single_price"}) {
                    line.addProperty(field, str(item, field));
                }
                line.addProperty("shop_name", str(shop, "name"));
                line.addProperty("pay_price", amount(item));
                lines.add(line);
            }
        }
        return pageOf(request, lines);
    }

    /** single_price times number, in yuan. */
    static String amount(JsonObject item) {
        return new BigDecimal(str(item, "single_price")).multiply(new BigDecimal(str(item, "number")))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The order that holds the goods line, or null. */
    private static JsonObject orderOf(Store store, String orderGoodsId) {
        List<JsonObject> found = store.filter("orders", o -> lineOf(o, orderGoodsId) != null);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject lineOf(JsonObject order, String orderGoodsId) {
        for (JsonElement e : order.getAsJsonArray("goods")) {
            if (orderGoodsId.equals(str(e.getAsJsonObject(), "order_goods_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * order_goods_id, operation: "delivery" sends a paid order on its way (2 to 4), "del" takes
     * the line of a done order off the shop's list.
     */
    static JsonObject orderOperation(Request request, Store store) {
        String orderGoodsId = request.param("order_goods_id");
        JsonObject order = orderOf(store, orderGoodsId);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        switch (request.param("operation")) {
            case "delivery":
                if (!"2".equals(str(order, "is_status"))) {
                    return Reply.fail("订单状态已改变");
                }
                order.addProperty("is_status", "4");
                return Reply.ok("已送货");
            case "del":
                if (!"6".equals(str(order, "is_status"))) {
                    return Reply.fail("订单未完成");
                }
                lineOf(order, orderGoodsId).addProperty("shop_del", "1");
                return Reply.ok("删除成功");
            default:
                return Reply.fail("操作类型错误");
        }
    }

    /**
     * shop_id, user_id, type (1 to 4 an is_return, 5 every handled one), page: the shop's returns
     * (ReturnListsBean), newest first.
     */
    static JsonObject returnLists(Request request, Store store) {
        JsonObject shop = ShopApi.shopOf(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        String type = request.param("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject ret : store.where("returns", "shop_id", str(shop, "shop_id"))) {
            boolean handled = str(ret, "is_return").compareTo("5") >= 0;
            if (!(type.equals("5") ? handled : type.equals(str(ret, "is_return")))) {
                continue;
            }
            JsonObject order = store.find("orders", "order_id", str(ret, "order_id"));
            JsonObject item = lineOf(order, str(ret, "order_goods_id"));
            JsonObject line = new JsonObject();
            for (String field : new String[]{"order_goods_id", "type", "is_return", "cancel_reason", "return_method",
                    "return_no"}) {
                line.addProperty(field, str(ret, field));
            }
            line.add("return_voucher", ret.get("return_voucher").deepCopy());
            for (String field : new String[]{"name", "img", "number", "single_price"}) {
                line.addProperty(field, str(item, field));
            }
            line.addProperty("order_no", str(order, "order_no"));
            line.addProperty("is_status", str(order, "is_status"));
            line.addProperty("shop_name", str(shop, "name"));
            line.addProperty("pay_price", amount(item));
            found.add(0, line);
        }
        return pageOf(request, found);
    }

    /**
     * shop_id, user_id, order_goods_id, operation "agree_refund": a return to handle goes on to
     * the goods coming back (to collect with the shop's own pickup) or, for money only, is
     * refunded; one whose goods are back or collected is refunded. A refund puts the line's amount
     * on the buyer's balance.
     */
    static JsonObject returnOperation(Request request, Store store) {
        JsonObject shop = ShopApi.shopOf(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        if (!"agree_refund".equals(request.param("operation"))) {
            return Reply.fail("操作类型错误");
        }
        JsonObject ret = null;
        for (JsonObject r : store.where("returns", "order_goods_id", request.param("order_goods_id"))) {
            if (str(shop, "shop_id").equals(str(r, "shop_id"))) {
                ret = r;
            }
        }
        if (ret == null) {
            return Reply.fail("退货申请不存在");
        }
        String state = str(ret, "is_return");
        if ("1".equals(state) && "1".equals(str(ret, "type"))) {
            ret.addProperty("is_return", COLLECTED.equals(str(ret, "return_method")) ? "3" : "2");
            return Reply.ok("已同意退货");
        }
        if (!"1".equals(state) && !"2".equals(state) && !"3".equals(state)) {
            return Reply.fail("退货状态已改变");
        }
        JsonObject order = store.find("orders", "order_id", str(ret, "order_id"));
        JsonObject buyer = store.find("users", "user_id", str(ret, "user_id"));
        BigDecimal refund = new BigDecimal(amount(lineOf(order, str(ret, "order_goods_id"))));
        buyer.addProperty("balance", new BigDecimal(str(buyer, "balance")).add(refund).toPlainString());
        ret.addProperty("is_return", "5");
        return Reply.ok("退款成功");
    }
}
