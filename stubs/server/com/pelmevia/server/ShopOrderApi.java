/*
 * Part of the stand-in for the shop's backend (see Server). The ShopOrder controller: a shop's
 * orders by state and what the shop does with them (deliver, delete a done one, see one line),
 * over the collection orders (is_status as MyApi keeps it: 2 paid and to deliver, 3 to pick up, 4
 * delivered, 5 to review, 6 done; a goods line the shop deleted carries shop_del "1").
 */
package com.pelmevia.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopOrderApi {
    private ShopOrderApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopOrder/lists", ShopOrderApi::lists);
        routes.add("ShopOrder/operation", ShopOrderApi::operation);
    }

    /** shop_id, user_id, type (an is_status), page: the shop's goods lines in that state (MyOrderBean). */
    static JsonObject lists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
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
                line.addProperty("pay_price", MyApi.lineTotal(item));
                lines.add(line);
            }
        }
        return ShopStaff.page(request, lines);
    }

    /**
     * order_goods_id, operation: "details" the line (OrderDetailsBean), "delivery" sends a paid
     * order on its way (2 to 4), "del" takes the line of a done order off the shop's list.
     */
    static JsonObject operation(Request request, Store store) {
        String lineId = request.param("order_goods_id");
        JsonObject order = MyApi.orderOfLine(store, lineId);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        switch (request.param("operation")) {
            case "details":
                return Reply.ok("获取成功", MyApi.details(store, order, lineId));
            case "delivery":
                if (!"2".equals(str(order, "is_status"))) {
                    return Reply.fail("订单状态已改变");
                }
                MyApi.setStatus(store, order, "4", "商家已送货");
                return Reply.ok("已送货");
            case "del":
                if (!"6".equals(str(order, "is_status"))) {
                    return Reply.fail("订单未完成");
                }
                MyApi.line(order, lineId).addProperty("shop_del", "1");
                return Reply.ok("删除成功");
            default:
                return Reply.fail("操作类型错误");
        }
    }
}
