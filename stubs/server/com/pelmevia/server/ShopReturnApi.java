/*
 * Part of the stand-in for the shop's backend (see Server). The ShopReturn controller: a store
 * owner's side of the returns (after-sales requests), over the collection returns. A return is one
 * order goods line's request (return_type 1 money only, 2 the goods back); its type is where it
 * stands: 1 to handle, 2 awaiting the goods, 3 awaiting pick-up, 4 in arbitration, 5 handled.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopReturnApi {
    private ShopReturnApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopReturn/arbitration", ShopReturnApi::arbitration);
        routes.add("ShopReturn/lists", ShopReturnApi::lists);
        routes.add("ShopReturn/operation", ShopReturnApi::operation);
    }

    /** shop_id, user_id, type (where they stand), page: the shop's returns (ReturnListsBean), newest first. */
    static JsonObject lists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ret : store.where("returns", "shop_id", str(shop, "shop_id"))) {
            if (!request.param("type").equals(str(ret, "type"))) {
                continue;
            }
            JsonObject order = store.find("orders", "order_id", str(ret, "order_id"));
            JsonObject line = MyApi.line(order, str(ret, "order_goods_id"));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"order_goods_id", "name", "img", "single_price", "number"}) {
                row.addProperty(field, str(line, field));
            }
            for (String field : new String[]{"cancel_reason", "return_method", "return_no"}) {
                row.addProperty(field, str(ret, field));
            }
            row.add("return_voucher", ret.get("return_voucher"));
            row.addProperty("order_no", str(order, "order_no"));
            row.addProperty("shop_name", str(shop, "name"));
            row.addProperty("pay_price", MyApi.lineTotal(line));
            row.addProperty("is_return", str(ret, "type"));
            row.addProperty("type", str(ret, "return_type"));
            rows.add(0, row);
        }
        return ShopStaff.page(request, rows);
    }

    /**
     * shop_id, user_id, order_goods_id, operation "agree_refund": a return of the goods to handle
     * goes on to awaiting them (or their pick-up, when the shop collects them); money only, or
     * goods that are back, are refunded: the line's amount goes to the buyer's balance and the
     * return is handled.
     */
    static JsonObject operation(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        JsonObject ret = store.find("returns", "order_goods_id", request.param("order_goods_id"));
        if (shop == null || ret == null || !str(shop, "shop_id").equals(str(ret, "shop_id"))) {
            return Reply.fail("退货不存在");
        }
        if (!"agree_refund".equals(request.param("operation"))) {
            return Reply.fail("操作类型错误");
        }
        String type = str(ret, "type");
        if ("1".equals(type) && "2".equals(str(ret, "return_type"))) {
            ret.addProperty("type", "商家上门取件".equals(str(ret, "return_method")) ? "3" : "2");
            return Reply.ok("已同意退货");
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return Reply.fail("该退货不能退款");
        }
        JsonObject order = store.find("orders", "order_id", str(ret, "order_id"));
        JsonObject buyer = store.find("users", "user_id", str(ret, "user_id"));
        BigDecimal refund = new BigDecimal(MyApi.lineTotal(MyApi.line(order, str(ret, "order_goods_id"))));
        buyer.addProperty("balance", WalletApi.money(new BigDecimal(str(buyer, "balance")).add(refund)));
        ret.addProperty("type", "5");
        return Reply.ok("退款成功");
    }

    /**
     * shop_id, user_id, order_goods_id, description, return_img (the proof): the shop asks the
     * platform to arbitrate a return it has not handled yet (types 1 to 3), which moves it to 4.
     */
    static JsonObject arbitration(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        JsonObject ret = store.find("returns", "order_goods_id", request.param("order_goods_id"));
        if (shop == null || ret == null || !str(shop, "shop_id").equals(str(ret, "shop_id"))) {
            return Reply.fail("退货不存在");
        }
        if (!"1".equals(str(ret, "type")) && !"2".equals(str(ret, "type")) && !"3".equals(str(ret, "type"))) {
            return Reply.fail("该退货不能申请仲裁");
        }
        if (request.param("description").trim().isEmpty() || request.params("return_img").isEmpty()) {
            return Reply.fail("请填写仲裁说明并上传凭证");
        }
        JsonArray proof = new JsonArray();
        request.params("return_img").forEach(proof::add);
        ret.addProperty("type", "4");
        ret.addProperty("arbitration_description", request.param("description").trim());
        ret.add("arbitration_img", proof);
        return Reply.ok("提交成功");
    }
}
