/*
 * Part of the stand-in for the shop's backend (see Server). The ShopCart controller: the user's
 * cart, over the collections carts, goods and shops.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.pelmevia.server.Store.str;

public final class ShopCartApi {
    private ShopCartApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopCart/lists", ShopCartApi::lists);
        routes.add("ShopCart/rebuy", ShopCartApi::rebuy);
    }

    /**
     * user_id: the user's cart grouped by shop in the order the shops were first added
     * (ShopCartListsBean): each shop with the sum of its goods' prices times numbers, the number
     * of pieces, and its goods (CartGoodsBean) at the price and stock of the chosen option.
     */
    static JsonObject lists(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("请先登录");
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject cart : store.where("carts", "user_id", userId)) {
            JsonObject goods = store.find("goods", "goods_id", str(cart, "goods_id"));
            JsonObject shop = store.find("shops", "shop_id", str(cart, "shop_id"));
            if (goods == null || shop == null) {
                continue;
            }
            JsonObject group = groups.computeIfAbsent(str(shop, "shop_id"), id -> {
                JsonObject g = new JsonObject();
                g.addProperty("shop_id", id);
                g.addProperty("shop_name", str(shop, "name"));
                g.addProperty("all_sale_price", "0.00");
                g.addProperty("goods_num", "0");
                g.add("goods_lists", new JsonArray());
                return g;
            });
            JsonObject sku = sku(goods, str(cart, "sku_id"));
            String salePrice = str(sku, "sale_price");
            int number = Integer.parseInt(str(cart, "number"));
            JsonObject item = new JsonObject();
            item.addProperty("cart_id", str(cart, "cart_id"));
            item.addProperty("shop_id", str(shop, "shop_id"));
            item.addProperty("goods_id", str(goods, "goods_id"));
            item.addProperty("name", str(goods, "name"));
            item.addProperty("img", str(goods, "img"));
            item.addProperty("sale_price", salePrice);
            item.addProperty("number", String.valueOf(number));
            item.addProperty("unit", str(goods, "unit"));
            item.addProperty("option_str", str(cart, "option"));
            item.addProperty("stock", Integer.parseInt(str(sku, "stock")));
            JsonObject deliver = new JsonObject();
            deliver.addProperty("name", "1".equals(str(shop.getAsJsonObject("deliver"), "is_deliver")) ? "商家配送" : "到店自取");
            item.add("deliver", deliver);
            group.getAsJsonArray("goods_lists").add(item);
            BigDecimal total = new BigDecimal(str(group, "all_sale_price")).add(new BigDecimal(salePrice).multiply(BigDecimal.valueOf(number)));
            group.addProperty("all_sale_price", total.setScale(2).toPlainString());
            group.addProperty("goods_num", String.valueOf(Integer.parseInt(str(group, "goods_num")) + number));
        }
        return Reply.list(new ArrayList<>(groups.values()));
    }

    /**
     * user_id, order_id (shop_id): the order's goods go into the user's cart again, each with the
     * option it was ordered with, added to the same goods and option already there.
     */
    static JsonObject rebuy(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        if (order == null || !userId.equals(str(order, "user_id"))) {
            return Reply.fail("订单不存在");
        }
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
            if (goods == null || !"1".equals(str(goods, "status"))) {
                return Reply.fail(str(line, "name") + "已下架");
            }
            String skuId = "";
            if (goods.has("skus")) {
                for (JsonElement sku : goods.getAsJsonArray("skus")) {
                    if (str(line, "option").equals(str(sku.getAsJsonObject(), "option"))) {
                        skuId = str(sku.getAsJsonObject(), "sku_id");
                    }
                }
            }
            String wantedSku = skuId;
            JsonObject cart = store.filter("carts", c -> userId.equals(str(c, "user_id"))
                    && str(line, "goods_id").equals(str(c, "goods_id")) && wantedSku.equals(str(c, "sku_id")))
                    .stream().findFirst().orElse(null);
            if (cart != null) {
                cart.addProperty("number", String.valueOf(Integer.parseInt(str(cart, "number")) + Integer.parseInt(str(line, "number"))));
                continue;
            }
            JsonObject added = new JsonObject();
            added.addProperty("user_id", userId);
            added.addProperty("shop_id", str(goods, "shop_id"));
            added.addProperty("goods_id", str(goods, "goods_id"));
            added.addProperty("sku_id", skuId);
            added.addProperty("option", str(line, "option"));
            added.addProperty("number", str(line, "number"));
            added.addProperty("select", "1");
            store.insert("carts", "cart_id", added);
        }
        return Reply.ok("添加购物车成功", new JsonObject());
    }

    /** The goods' option with that sku_id, or the goods itself when it has none. */
    private static JsonObject sku(JsonObject goods, String skuId) {
        if (goods.has("skus")) {
            for (JsonElement sku : goods.getAsJsonArray("skus")) {
                if (skuId.equals(str(sku.getAsJsonObject(), "sku_id"))) {
                    return sku.getAsJsonObject();
                }
            }
        }
        return goods;
    }
}
