/*
 * Part of the stand-in for the shop's backend (see Server). The ShopCart controller: the user's
 * cart and the price of buying one goods at once (get_buy), over the collections carts, goods,
 * shops and groups.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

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
        routes.add("ShopCart/get_buy", ShopCartApi::getBuy);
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
     * goods_id, goods_num, deliver (the delivery way chosen, as JSON), goods_group_id, user_id, ...:
     * what buying the goods costs (GetBuyBean, OrderPayResult): at its group buy's price where it is
     * in one (see IndexInfosApi.group), plus the way's base price for a delivery by the shop. A
     * group buy that is full or that the user joined already is refused, and so is more than the
     * stock.
     */
    static JsonObject getBuy(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("请先登录");
        }
        if (goods == null || !"1".equals(str(goods, "status"))) {
            return Reply.fail("商品已下架");
        }
        JsonObject group = IndexInfosApi.group(store, str(goods, "goods_id"), request.param("goods_group_id"));
        int number = Integer.parseInt(request.param("goods_num"));
        if (group != null) {
            JsonArray members = group.getAsJsonArray("members");
            if (members.contains(new JsonPrimitive(userId)) || userId.equals(str(group, "user_id"))) {
                return Reply.fail("您已参加该团购");
            }
            if (members.size() >= Integer.parseInt(str(group, "people"))) {
                return Reply.fail("该团购人数已满");
            }
        }
        if (number > Integer.parseInt(str(group == null ? goods : group, "stock"))) {
            return Reply.fail("库存不足");
        }
        JsonObject way = JsonParser.parseString(request.param("deliver")).getAsJsonObject();
        BigDecimal deliverPrice = new BigDecimal("5".equals(str(way, "type")) ? str(way, "base_price") : "0");
        String price = str(group == null ? goods : group, group == null ? "sale_price" : "group_price");
        JsonObject result = new JsonObject();
        result.addProperty("number", String.valueOf(number));
        result.addProperty("sale_price", price);
        result.addProperty("full_price", "0");
        result.addProperty("deliver_price", deliverPrice.setScale(2).toPlainString());
        result.addProperty("pay_price", new BigDecimal(price).multiply(BigDecimal.valueOf(number)).add(deliverPrice)
                .setScale(2).toPlainString());
        result.add("surcharges", new JsonArray());
        result.addProperty("option_txt", group == null ? "" : str(group, "people") + "人团");
        result.addProperty("sales_txt", "已售" + str(goods, "sales"));
        return Reply.ok("获取成功", result);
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
