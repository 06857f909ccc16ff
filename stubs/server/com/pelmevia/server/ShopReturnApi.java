/*
 * Part of the stand-in for the shop's backend (see Server). The ShopReturn controller: a store
 * owner's side of the returns (after-sales requests), over the collection returns. A return is one
 * order goods line's request; its type is where it stands: 1 to handle, 2 awaiting the goods, 3
 * awaiting pick-up, 4 in arbitration, 5 handled.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.pelmevia.server.Store.str;

public final class ShopReturnApi {
    private ShopReturnApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopReturn/arbitration", ShopReturnApi::arbitration);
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
