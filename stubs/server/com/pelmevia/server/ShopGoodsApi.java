/*
 * Part of the stand-in for the shop's backend (see Server). The ShopGoods controller: the store
 * owner's goods (lists, putting on and taking off sale, stock edits, adding goods and the values
 * the last added goods used), over the collections goods and shops. A goods item is on sale while
 * its status is "1"; goods added here wait off sale ("0") until they are put on sale.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopGoodsApi {
    private ShopGoodsApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopGoods/lists", ShopGoodsApi::lists);
        routes.add("ShopGoods/up_and_down", ShopGoodsApi::upAndDown);
        routes.add("ShopGoods/edit", ShopGoodsApi::edit);
        routes.add("ShopGoods/remember", ShopGoodsApi::remember);
        routes.add("ShopGoods/add", ShopGoodsApi::add);
    }

    /**
     * shop_id, user_id, type ("up": the goods off sale, to put on sale; "down": the goods on sale;
     * "all"), page: the shop's goods (ShopGoodsListsBean) at their selling price.
     */
    static JsonObject lists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        String type = request.param("type");
        List<JsonObject> goods = store.filter("goods", g -> str(shop, "shop_id").equals(str(g, "shop_id"))
                && ("all".equals(type) || "1".equals(str(g, "status")) == "down".equals(type)));
        goods.replaceAll(g -> {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"goods_id", "img", "name", "return_period", "stock"}) {
                item.addProperty(field, str(g, field));
            }
            item.addProperty("price", str(g, "sale_price"));
            return item;
        });
        return ShopStaff.page(request, goods);
    }

    /** shop_id, user_id, goods_id (a JSON array of ids), operation ("upper" or "lower"). */
    static JsonObject upAndDown(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        String operation = request.param("operation");
        if (!"upper".equals(operation) && !"lower".equals(operation)) {
            return Reply.fail("操作类型错误");
        }
        JsonArray ids = array(request.param("goods_id"));
        if (ids == null || ids.size() == 0) {
            return Reply.fail("请选择商品");
        }
        for (JsonElement id : ids) {
            JsonObject goods = store.find("goods", "goods_id", id.getAsString());
            if (goods == null || !str(shop, "shop_id").equals(str(goods, "shop_id"))) {
                return Reply.fail("商品不存在");
            }
        }
        for (JsonElement id : ids) {
            store.find("goods", "goods_id", id.getAsString()).addProperty("status", "upper".equals(operation) ? "1" : "0");
        }
        return Reply.ok("upper".equals(operation) ? "上架成功" : "下架成功");
    }

    /** shop_id, user_id, goods_edit (a JSON array of {goods_id, stock}): sets each stock. */
    static JsonObject edit(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        JsonArray edits = array(request.param("goods_edit"));
        if (edits == null) {
            return Reply.fail("参数错误");
        }
        for (JsonElement e : edits) {
            JsonObject goods = store.find("goods", "goods_id", str(e.getAsJsonObject(), "goods_id"));
            if (goods == null || !str(shop, "shop_id").equals(str(goods, "shop_id"))) {
                return Reply.fail("商品不存在");
            }
            if (!str(e.getAsJsonObject(), "stock").matches("\\d+")) {
                return Reply.fail("库存必须是不小于0的整数");
            }
        }
        for (JsonElement e : edits) {
            JsonObject edit = e.getAsJsonObject();
            store.find("goods", "goods_id", str(edit, "goods_id")).addProperty("stock", String.valueOf(Integer.parseInt(str(edit, "stock"))));
        }
        return Reply.ok("修改成功");
    }

    /**
     * shop_id: the values of the goods the shop added last (RememberBean), which the goods form
     * starts from; the failure when the shop has no goods.
     */
    static JsonObject remember(Request request, Store store) {
        List<JsonObject> goods = store.where("goods", "shop_id", request.param("shop_id"));
        if (goods.isEmpty()) {
            return Reply.fail("暂无数据");
        }
        JsonObject last = goods.get(goods.size() - 1);
        JsonObject result = new JsonObject();
        for (String field : new String[]{"deliver", "standard", "return_method", "stock", "stock_alert", "return_period"}) {
            result.addProperty(field, str(last, field));
        }
        result.addProperty("sales", str(last, "full_cut"));
        return Reply.ok("获取成功", result);
    }

    /**
     * shop_id, user_id, img (pictures), name, cost, price, sales (the discount "threshold,amount
     * off", kept as full_cut), brand, standard (JSON {color, size, material}: the goods' options),
     * stock, deliver, keywords, stock_alert, return_period, return_method, details, details_img:
     * adds the goods off sale.
     */
    static JsonObject add(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        if (request.param("name").trim().isEmpty()) {
            return Reply.fail("请填写商品名称");
        }
        if (!request.param("price").matches("\\d+(\\.\\d{1,2})?")) {
            return Reply.fail("请填写正确的售价");
        }
        if (!request.param("stock").matches("\\d+")) {
            return Reply.fail("请填写正确的库存");
        }
        if (request.params("img").isEmpty()) {
            return Reply.fail("请选择商品图片");
        }
        JsonObject goods = new JsonObject();
        goods.addProperty("shop_id", str(shop, "shop_id"));
        goods.addProperty("cate_id", "");
        goods.addProperty("name", request.param("name").trim());
        goods.addProperty("img", request.params("img").get(0));
        goods.add("imgs", strings(request.params("img")));
        goods.addProperty("cost", request.param("cost"));
        goods.addProperty("price", request.param("price"));
        goods.addProperty("sale_price", request.param("price"));
        goods.addProperty("full_cut", request.param("sales"));
        goods.addProperty("stock", request.param("stock"));
        goods.addProperty("stock_alert", request.param("stock_alert"));
        goods.addProperty("unit", "");
        goods.addProperty("brand", request.param("brand"));
        goods.addProperty("model", "");
        goods.addProperty("keywords", request.param("keywords"));
        goods.addProperty("sales", "0");
        goods.addProperty("clicks", "0");
        goods.addProperty("evaluate_good", "100%");
        goods.addProperty("return_period", request.param("return_period").isEmpty() ? "0" : request.param("return_period"));
        goods.addProperty("return_method", request.param("return_method"));
        goods.addProperty("deliver", request.param("deliver"));
        goods.addProperty("standard", request.param("standard"));
        goods.addProperty("status", "0");
        goods.add("specs", specs(request.param("standard")));
        goods.add("skus", new JsonArray());
        goods.addProperty("content", request.param("details"));
        goods.add("details_img", strings(request.params("details_img")));
        goods.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("goods", "goods_id", goods);
        return Reply.ok("添加成功");
    }

    /** The options of standard ({color, size, material}) as specs: one per list that has values. */
    private static JsonArray specs(String standard) {
        JsonArray specs = new JsonArray();
        JsonArray parsed = array("[" + standard + "]");
        if (parsed == null || parsed.size() == 0 || !parsed.get(0).isJsonObject()) {
            return specs;
        }
        JsonObject lists = parsed.get(0).getAsJsonObject();
        String[][] names = {{"color", "颜色"}, {"size", "尺寸"}, {"material", "材质"}};
        for (String[] name : names) {
            JsonElement values = lists.get(name[0]);
            if (values != null && values.isJsonArray() && values.getAsJsonArray().size() > 0) {
                JsonObject spec = new JsonObject();
                spec.addProperty("name", name[1]);
                spec.add("values", values.deepCopy());
                specs.add(spec);
            }
        }
        return specs;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        values.forEach(array::add);
        return array;
    }

    /** The JSON array in the text, or null when it is not one. */
    private static JsonArray array(String text) {
        try {
            JsonElement parsed = JsonParser.parseString(text);
            return parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
