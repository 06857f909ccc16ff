/*
 * Part of the stand-in for the shop's backend (see Server). Finding, viewing and buying from shops
 * and goods: the shops of a kind (IndexInfo/get_shop_lists), a shop's page with its goods, coupons
 * and the user's cart there (IndexInfos/V3shop_details), searches in a shop, in a city, by scanned
 * code and on the map (IndexInfos/searchshopgoods, search, map_search, V3IndexInfos/scanCodeSearch),
 * a goods' page and comments (V3IndexInfos/V3goods_details, IndexInfos/comment_lists) and the cart
 * changes these screens make (ShopCart/add, batch_addition, empty_cart), over the collections shops,
 * goods, categories, activities, groups, coupons, user_coupons, comments, users and carts.
 *
 * A goods' options are its specs; the app names a spec option_id (its place, from 1) and a value
 * option_value_id (its place among the spec's values, from 1). A sku of goods G with sku_id S is the
 * goods "G_S" to the app: that id comes back in cart and order requests.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static com.pelmevia.server.Store.str;

public final class ShopsAndGoodsApi {
    private static final int PER_PAGE = 10;

    private ShopsAndGoodsApi() {
    }

    public static void register(Routes routes) {
        routes.add("IndexInfo/get_shop_lists", ShopsAndGoodsApi::shopLists);
        routes.add("IndexInfos/V3shop_details", ShopsAndGoodsApi::shopDetails);
        routes.add("IndexInfos/searchshopgoods", ShopsAndGoodsApi::searchShopGoods);
        routes.add("IndexInfos/search", ShopsAndGoodsApi::search);
        routes.add("V3IndexInfos/scanCodeSearch", ShopsAndGoodsApi::scanCodeSearch);
        routes.add("IndexInfos/map_search", ShopsAndGoodsApi::mapSearch);
        routes.add("V3IndexInfos/V3goods_details", ShopsAndGoodsApi::goodsDetails);
        routes.add("IndexInfos/comment_lists", ShopsAndGoodsApi::commentLists);
        routes.add("ShopCart/add", ShopsAndGoodsApi::add);
        routes.add("ShopCart/batch_addition", ShopsAndGoodsApi::batchAddition);
        routes.add("ShopCart/empty_cart", ShopsAndGoodsApi::emptyCart);
    }

    /**
     * shop_type_id, longitude, latitude, page, limit, keywords, city_name: the city's shops of that
     * kind whose name holds the keywords, nearest first (StoreListBean).
     */
    static JsonObject shopLists(Request request, Store store) {
        double[] at = IndexInfoApi.position(request);
        List<JsonObject> shops = IndexInfoApi.shops(store, request.param("city_name"));
        shops.removeIf(s -> !str(s, "cate_id").equals(request.param("shop_type_id"))
                || !str(s, "name").contains(request.param("keywords")));
        shops.sort(Comparator.comparingDouble(s -> IndexInfoApi.distance(at, s)));
        int page = IndexInfoApi.number(request.param("page"), 1);
        int limit = IndexInfoApi.number(request.param("limit"), PER_PAGE);
        JsonArray result = new JsonArray();
        for (JsonObject shop : shops.subList(Math.min(shops.size(), (page - 1) * limit), Math.min(shops.size(), page * limit))) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"shop_id", "name", "logo"}) {
                item.addProperty(field, str(shop, field));
            }
            addPlace(item, shop);
            List<JsonObject> comments = store.where("comments", "shop_id", str(shop, "shop_id"));
            item.addProperty("distance", IndexInfoApi.km(IndexInfoApi.distance(at, shop)));
            item.addProperty("shop_num", String.valueOf(comments.size()));
            item.addProperty("goods_number", String.valueOf(IndexInfoApi.onSale(store, shop).size()));
            item.addProperty("shopComment", praise(comments));
            result.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("shop", result);
        return Reply.ok("获取成功", list);
    }

    /**
     * shop_id, longitude, latitude, keywords, barcode, user_id: the shop (ShopDetailsBean) with its
     * coupons (is_get "1" when the user holds one), the categories of its goods on sale, those goods
     * (the ones whose name holds the keywords, or whose code is barcode) and the user's cart there.
     */
    static JsonObject shopDetails(Request request, Store store) {
        JsonObject shop = store.find("shops", "shop_id", request.param("shop_id"));
        if (shop == null || !"2".equals(str(shop, "is_check"))) {
            return Reply.fail("店铺不存在");
        }
        String userId = request.param("user_id");
        JsonObject info = new JsonObject();
        for (String field : new String[]{"shop_id", "name", "address", "latitude", "longitude"}) {
            info.addProperty(field, str(shop, field));
        }
        info.addProperty("shop_user_id", str(shop, "user_id"));
        JsonObject activity = activity(store, shop);
        info.addProperty("sales_txt", activity == null ? "" : str(activity, "title"));
        info.addProperty("business_status", open(shop) ? 2 : 1);
        info.add("banner", shop.get("banner").deepCopy());
        JsonArray phones = new JsonArray();
        Arrays.stream(str(shop, "contact_phone").split(",")).forEach(phones::add);
        info.add("contact_phone", phones);
        JsonArray coupons = new JsonArray();
        for (JsonObject coupon : store.where("coupons", "shop_id", str(shop, "shop_id"))) {
            if (!"1".equals(str(coupon, "status")) || !IndexInfoApi.running(coupon)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("coupon_id", str(coupon, "coupon_id"));
            item.addProperty("type", "full");
            item.addProperty("condition", str(coupon, "full_money"));
            item.addProperty("money", str(coupon, "money"));
            item.addProperty("is_get", IndexInfoApi.taken(store, userId, str(coupon, "coupon_id")) ? "1" : "2");
            item.addProperty("is_status", IndexInfoApi.takeable(coupon));
            coupons.add(item);
        }
        List<JsonObject> goods = shopGoods(store, shop, g -> str(g, "name").contains(request.param("keywords"))
                && (request.param("barcode").isEmpty() || request.param("barcode").equals(str(g, "barcode"))));
        JsonArray catlist = new JsonArray();
        JsonArray lists = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject item = goodsItem(store, g, activity);
            if (catlist.size() == 0 || !str(item, "cate_id").equals(str(lists.get(lists.size() - 1).getAsJsonObject(), "cate_id"))) {
                JsonObject category = new JsonObject();
                category.addProperty("cate_id", str(item, "cate_id"));
                category.addProperty("cate_name", str(item, "cate_name"));
                catlist.add(category);
            }
            lists.add(item);
        }
        JsonArray cart = new JsonArray();
        for (JsonObject line : store.filter("carts", c -> userId.equals(str(c, "user_id"))
                && str(shop, "shop_id").equals(str(c, "shop_id")))) {
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", appId(line));
            item.addProperty("parent_goods_id", str(line, "goods_id"));
            item.addProperty("number", Integer.parseInt(str(line, "number")));
            cart.add(item);
        }
        JsonObject details = new JsonObject();
        details.add("shop", info);
        details.add("coupon", coupons);
        details.add("catlist", catlist);
        details.add("lists", lists);
        details.add("cart", cart);
        return Reply.ok("获取成功", details);
    }

    /** shop_id, keywords, bar_code: the shop's goods on sale whose name holds keywords, or whose code is bar_code. */
    static JsonObject searchShopGoods(Request request, Store store) {
        JsonObject shop = store.find("shops", "shop_id", request.param("shop_id"));
        if (shop == null) {
            return Reply.fail("店铺不存在");
        }
        String code = request.param("bar_code");
        List<JsonObject> goods = shopGoods(store, shop, code.isEmpty()
                ? g -> str(g, "name").contains(request.param("keywords"))
                : g -> code.equals(str(g, "barcode")));
        if (goods.isEmpty()) {
            return Reply.fail("没有找到相关商品");
        }
        JsonObject activity = activity(store, shop);
        JsonArray result = new JsonArray();
        goods.forEach(g -> result.add(goodsItem(store, g, activity)));
        return Reply.ok("获取成功", result);
    }

    /**
     * city_name, longitude, latitude, keywords, price (asc, desc), sales and distance ("yes" sorts
     * by them), more_service (in_stock, group), price_range ("min-max", either may be empty),
     * brand, size, color, material (comma lists), page: a page of the city's goods on sale whose
     * name, brand or spec values hold the keywords (IndexInfosSearchBean), with the brands found.
     */
    static JsonObject search(Request request, Store store) {
        String keywords = request.param("keywords");
        return found(request, store, g -> str(g, "name").contains(keywords) || str(g, "brand").contains(keywords)
                || str(g, "keywords").contains(keywords));
    }

    /** The same with barcode in place of keywords: the goods with that code; none is refused. */
    static JsonObject scanCodeSearch(Request request, Store store) {
        String code = request.param("barcode");
        List<String> ids = new ArrayList<>();
        store.filter("goods", g -> code.equals(str(g, "barcode"))).forEach(g -> ids.add(str(g, "goods_id")));
        if (ids.isEmpty()) {
            return Reply.fail("没有找到该条码的商品");
        }
        return found(request, store, g -> ids.contains(str(g, "goods_id")));
    }

    /**
     * keywords, latlngs (JSON points {latitude, longitude}), condition (JSON {is_group, is_sales}:
     * "1" keeps the shops with a running group buy, with a running activity): the shops within
     * 10 km of a point that sell goods whose name holds the keywords (MapSearchBean).
     */
    static JsonObject mapSearch(Request request, Store store) {
        JsonArray points = JsonParser.parseString(request.param("latlngs")).getAsJsonArray();
        JsonObject condition = JsonParser.parseString(request.param("condition")).getAsJsonObject();
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject shop : IndexInfoApi.shops(store, "")) {
            boolean near = false;
            for (JsonElement point : points) {
                JsonObject p = point.getAsJsonObject();
                near |= IndexInfoApi.distance(new double[]{Double.parseDouble(str(p, "latitude")),
                        Double.parseDouble(str(p, "longitude"))}, shop) <= 10;
            }
            List<JsonObject> goods = shopGoods(store, shop, g -> str(g, "name").contains(request.param("keywords")));
            boolean group = goods.stream().anyMatch(g -> !groups(store, g).isEmpty());
            if (near && !goods.isEmpty() && (!"1".equals(str(condition, "is_group")) || group)
                    && (!"1".equals(str(condition, "is_sales")) || activity(store, shop) != null)) {
                JsonObject item = new JsonObject();
                item.addProperty("shop_id", str(shop, "shop_id"));
                item.addProperty("name", str(shop, "name"));
                addPlace(item, shop);
                result.add(item);
            }
        }
        return result.isEmpty() ? Reply.fail("附近没有找到相关店铺") : Reply.ok("获取成功", IndexInfoApi.array(result));
    }

    /**
     * goods_id (a goods or a sku of it), longitude, latitude, user_id, goods_group_id: the goods
     * (GoodsDetailsBean), on sale or not (sales_status), with its options, its shop's hours and
     * whether it is open now, its discounts and its comments' counts and newest comment.
     */
    static JsonObject goodsDetails(Request request, Store store) {
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id").split("_")[0]);
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        JsonObject shop = store.find("shops", "shop_id", str(goods, "shop_id"));
        JsonObject activity = activity(store, shop);
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goods_id", "name", "price", "sale_price", "unit", "stock", "return_period",
                "clicks"}) {
            item.addProperty(field, str(goods, field));
        }
        item.add("img", goods.get("imgs").deepCopy());
        item.add("details", new JsonArray());
        item.addProperty("describe", str(goods, "content"));
        item.addProperty("keywords", IndexInfoApi.keywords(goods));
        item.addProperty("sales_volume", str(goods, "sales"));
        item.addProperty("sales_text", activity == null ? "" : str(activity, "title"));
        item.addProperty("sales_status", str(goods, "status"));
        JsonArray discounts = new JsonArray();
        if (activity != null) {
            JsonObject discount = new JsonObject();
            discount.addProperty("type", "2");
            discount.addProperty("txt", str(activity, "title"));
            discounts.add(discount);
        }
        item.add("discounts", discounts);
        addOptions(item, goods);
        JsonArray skus = item.getAsJsonArray("skus");
        item.addProperty("option_str", skus.size() == 0 ? "" : str(skus.get(0).getAsJsonObject(), "option_txt"));
        JsonObject info = new JsonObject();
        for (String field : new String[]{"shop_id", "name", "address", "latitude", "longitude", "is_holiday_rest"}) {
            info.addProperty(field, str(shop, field));
        }
        String hours = str(shop, "business_start") + "-" + str(shop, "business_end");
        info.addProperty("shop_user_id", str(shop, "user_id"));
        info.addProperty("distance", IndexInfoApi.km(IndexInfoApi.distance(IndexInfoApi.position(request), shop)));
        info.addProperty("business", shop.get("open_time").toString());
        info.addProperty("business_hours", hours);
        info.addProperty("businessHours", hours);
        info.addProperty("business_status", open(shop) ? "营业中" : "暂停营业");
        LocalTime now = LocalTime.now();
        info.addProperty("is_it_open", open(shop) && now.toString().compareTo(str(shop, "business_start")) >= 0
                && now.toString().compareTo(str(shop, "business_end")) < 0 ? "1" : "0");
        info.addProperty("reason", "");
        List<JsonObject> comments = comments(store, str(goods, "goods_id"), "all");
        JsonObject comment = counts(store, str(goods, "goods_id"));
        JsonObject newest = comments.isEmpty() ? new JsonObject() : comments.get(0);
        JsonObject user = store.find("users", "user_id", str(newest, "user_id"));
        comment.addProperty("avatar", user == null ? "" : str(user, "avatar"));
        comment.addProperty("username", user == null ? "" : str(user, "username"));
        comment.addProperty("star", str(newest, "score"));
        comment.addProperty("content", str(newest, "content"));
        JsonObject details = new JsonObject();
        List<JsonObject> groups = groups(store, goods);
        details.addProperty("type", groups.isEmpty() ? "" : str(groups.get(0), "type"));
        details.addProperty("evaluate_good", praise(store.where("comments", "goods_id", str(goods, "goods_id"))));
        details.add("goods", item);
        details.add("shop", info);
        details.add("comment", comment);
        return Reply.ok("获取成功", details);
    }

    /**
     * goods_id, type (all, good: 4 or 5 stars, middle: 3, bad: 1 or 2), page: the counts of the
     * goods' comments and a page of those of the type, newest first (CommentListsBean); a page
     * after the last is refused.
     */
    static JsonObject commentLists(Request request, Store store) {
        String goodsId = request.param("goods_id");
        List<JsonObject> comments = comments(store, goodsId, request.param("type"));
        int page = IndexInfoApi.number(request.param("page"), 1);
        if (page > 1 && (page - 1) * PER_PAGE >= comments.size()) {
            return Reply.fail("没有更多评价了");
        }
        JsonArray lists = new JsonArray();
        for (JsonObject c : comments.subList((page - 1) * PER_PAGE, Math.min(comments.size(), page * PER_PAGE))) {
            JsonObject user = store.find("users", "user_id", str(c, "user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("avatar", user == null ? "" : str(user, "avatar"));
            item.addProperty("username", user == null ? "" : str(user, "username"));
            item.addProperty("add_time", Instant.ofEpochSecond(Long.parseLong(str(c, "add_time")))
                    .atZone(ZoneId.of("Asia/Shanghai")).toLocalDate().toString());
            item.addProperty("content", str(c, "content"));
            item.addProperty("score", str(c, "score"));
            item.add("img", c.get("img").deepCopy());
            item.addProperty("reply", str(c, "reply"));
            lists.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("comment", counts(store, goodsId));
        result.add("lists", lists);
        return Reply.ok("获取成功", result);
    }

    /** user_id, goods_id (a goods or a sku "G_S"), number: that many more in the user's cart. */
    static JsonObject add(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("请先登录");
        }
        JsonObject line = put(store, userId, request.param("goods_id"), IndexInfoApi.number(request.param("number"), 0), true);
        return line == null ? Reply.fail("商品已下架或库存不足") : Reply.ok("加入购物车成功");
    }

    /**
     * user_id, shop_id, deliver, data (JSON lines {goods_id, number}): the user's cart in that shop
     * becomes these lines; answers their cart ids (BatchCartResult).
     */
    static JsonObject batchAddition(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("请先登录");
        }
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(request.param("data")).getAsJsonArray()) {
            JsonObject wanted = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goods_id", str(wanted, "goods_id").split("_")[0]);
            if (goods == null || !str(goods, "shop_id").equals(request.param("shop_id"))) {
                return Reply.fail("商品不存在");
            }
            lines.add(wanted);
        }
        JsonArray ids = new JsonArray();
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject wanted : lines) {
            JsonObject line = put(store, userId, str(wanted, "goods_id"), Integer.parseInt(str(wanted, "number")), false);
            if (line == null) {
                return Reply.fail("商品已下架或库存不足");
            }
            kept.add(line);
            ids.add(str(line, "cart_id"));
        }
        for (JsonObject line : store.filter("carts", c -> userId.equals(str(c, "user_id"))
                && request.param("shop_id").equals(str(c, "shop_id")) && !kept.contains(c))) {
            store.remove("carts", "cart_id", str(line, "cart_id"));
        }
        JsonObject result = new JsonObject();
        result.add("cart_id", ids);
        return Reply.ok("加入购物车成功", result);
    }

    /** user_id, shop_id: the user's cart in that shop is emptied. */
    static JsonObject emptyCart(Request request, Store store) {
        String userId = request.param("user_id");
        for (JsonObject line : store.filter("carts", c -> userId.equals(str(c, "user_id"))
                && request.param("shop_id").equals(str(c, "shop_id")))) {
            store.remove("carts", "cart_id", str(line, "cart_id"));
        }
        return Reply.ok("购物车已清空");
    }

    /**
     * The user's cart line of the goods (or sku "G_S") now holds number, or number more when
     * adding; null when the goods is not on sale or has too few.
     */
    private static JsonObject put(Store store, String userId, String appGoodsId, int number, boolean adding) {
        String[] ids = (appGoodsId + "_").split("_");
        JsonObject goods = store.find("goods", "goods_id", ids[0]);
        JsonObject sku = goods == null ? null : ShopCartApi.sku(goods, ids.length > 1 ? ids[1] : "");
        String skuId = sku == goods ? "" : str(sku, "sku_id");
        JsonObject line = store.filter("carts", c -> userId.equals(str(c, "user_id")) && ids[0].equals(str(c, "goods_id"))
                && skuId.equals(str(c, "sku_id"))).stream().findFirst().orElse(null);
        int total = number + (adding && line != null ? Integer.parseInt(str(line, "number")) : 0);
        if (goods == null || number <= 0 || !ShopCartApi.onSale(goods, sku, total)) {
            return null;
        }
        if (line == null) {
            JsonObject record = new JsonObject();
            record.addProperty("user_id", userId);
            record.addProperty("shop_id", str(goods, "shop_id"));
            record.addProperty("goods_id", ids[0]);
            record.addProperty("sku_id", skuId);
            record.addProperty("option", skuId.isEmpty() ? "" : str(sku, "option"));
            record.addProperty("number", String.valueOf(total));
            record.addProperty("select", "1");
            line = store.find("carts", "cart_id", store.insert("carts", "cart_id", record));
        }
        line.addProperty("number", String.valueOf(total));
        return line;
    }

    /** The goods ids of the app for a cart line: "G_S" for a sku, else "G". */
    private static String appId(JsonObject line) {
        return str(line, "sku_id").isEmpty() ? str(line, "goods_id") : str(line, "goods_id") + "_" + str(line, "sku_id");
    }

    /** The search's answer: a page of the city's goods that pass, filtered and sorted as asked. */
    private static JsonObject found(Request request, Store store, Predicate<JsonObject> match) {
        List<JsonObject> goods = new ArrayList<>();
        IndexInfoApi.goods(store, IndexInfoApi.shops(store, request.param("city_name")), IndexInfoApi.position(request))
                .forEach(g -> goods.add(g.getAsJsonObject()));
        goods.removeIf(match.negate());
        JsonArray brands = new JsonArray();
        goods.stream().map(g -> str(g, "brand")).filter(b -> !b.isEmpty()).distinct().forEach(brands::add);
        List<String> services = list(request.param("more_service"));
        List<String> wantedBrands = list(request.param("brand"));
        String[] range = (request.param("price_range") + "-").split("-", -1);
        goods.removeIf(g -> services.contains("in_stock") && Integer.parseInt(str(g, "stock")) <= 0
                || services.contains("group") && !"group".equals(str(g, "type"))
                || !wantedBrands.isEmpty() && !wantedBrands.contains(str(g, "brand"))
                || !range[0].isEmpty() && new BigDecimal(str(g, "sale_price")).compareTo(new BigDecimal(range[0])) < 0
                || !range[1].isEmpty() && new BigDecimal(str(g, "sale_price")).compareTo(new BigDecimal(range[1])) > 0);
        Comparator<JsonObject> order = Comparator.comparing(g -> new BigDecimal(str(g, "sale_price")));
        if ("desc".equals(request.param("price"))) {
            order = order.reversed();
        }
        if ("yes".equals(request.param("sales"))) {
            order = Comparator.comparingInt((JsonObject g) -> Integer.parseInt(str(g, "sales_volume"))).reversed();
        }
        if ("yes".equals(request.param("distance"))) {
            order = Comparator.comparingDouble(g -> Double.parseDouble(str(g, "distance")));
        }
        goods.sort(order);
        int page = IndexInfoApi.number(request.param("page"), 1);
        JsonArray lists = new JsonArray();
        for (JsonObject g : goods.subList(Math.min(goods.size(), (page - 1) * PER_PAGE), Math.min(goods.size(), page * PER_PAGE))) {
            g.addProperty("stock", Integer.parseInt(str(g, "stock")));
            lists.add(g);
        }
        JsonObject standard = new JsonObject();
        for (String spec : new String[]{"color", "size", "material"}) {
            standard.add(spec, new JsonArray());
        }
        JsonObject result = new JsonObject();
        result.add("brand", brands);
        result.add("standard", standard);
        result.add("lists", lists);
        return Reply.ok("获取成功", result);
    }

    private static List<String> list(String commaList) {
        List<String> items = new ArrayList<>(Arrays.asList(commaList.split(",")));
        items.remove("");
        return items;
    }

    /** The shop's goods on sale that pass, by the order of their categories. */
    private static List<JsonObject> shopGoods(Store store, JsonObject shop, Predicate<JsonObject> match) {
        List<JsonObject> goods = IndexInfoApi.onSale(store, shop);
        goods.removeIf(match.negate());
        goods.sort(Comparator.comparingInt(g -> IndexInfoApi.number(str(category(store, g), "sort"), 0)));
        return goods;
    }

    private static JsonObject category(Store store, JsonObject goods) {
        JsonObject category = store.find("categories", "cate_id", str(goods, "cate_id"));
        return category == null ? new JsonObject() : category;
    }

    /** A goods of a shop's list (GoodsBean): its price is what it sells for, sale_price the shop's. */
    private static JsonObject goodsItem(Store store, JsonObject goods, JsonObject activity) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goods_id", "cate_id", "name", "img", "unit", "return_period"}) {
            item.addProperty(field, str(goods, field));
        }
        item.addProperty("parent_goods_id", str(goods, "goods_id"));
        item.addProperty("cate_name", str(category(store, goods), "name"));
        item.addProperty("price", new BigDecimal(str(goods, "sale_price")));
        item.addProperty("sale_price", new BigDecimal(str(goods, "price")));
        item.addProperty("stock", Integer.parseInt(str(goods, "stock")));
        item.addProperty("option_txt", IndexInfoApi.keywords(goods));
        item.addProperty("sales_txt", activity == null ? "" : str(activity, "title"));
        item.addProperty("sales_volume", str(goods, "sales"));
        item.addProperty("praise_rate", praise(store.where("comments", "goods_id", str(goods, "goods_id"))));
        item.addProperty("selectCount", 0);
        addOptions(item, goods);
        return item;
    }

    /**
     * The goods' specs as options with their values, its skus (each with its key "|option:value|",
     * goods id "G_S", price it sells for and stock) and, for goods with specs, the values of its
     * first sku as the ones selected.
     */
    private static void addOptions(JsonObject item, JsonObject goods) {
        JsonArray options = new JsonArray();
        JsonArray specs = goods.getAsJsonArray("specs");
        for (int i = 0; i < specs.size(); i++) {
            JsonObject spec = specs.get(i).getAsJsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("option_id", i + 1);
            option.addProperty("name", str(spec, "name"));
            JsonArray values = new JsonArray();
            JsonArray names = spec.getAsJsonArray("values");
            for (int j = 0; j < names.size(); j++) {
                JsonObject value = new JsonObject();
                value.addProperty("option_value_id", j + 1);
                value.addProperty("name", names.get(j).getAsString());
                values.add(value);
            }
            option.add("value", values);
            options.add(option);
        }
        JsonArray skus = new JsonArray();
        JsonArray selected = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            String[] chosen = str(sku, "option").split("/");
            StringBuilder key = new StringBuilder("|");
            for (int i = 0; i < specs.size() && i < chosen.length; i++) {
                JsonArray values = specs.get(i).getAsJsonObject().getAsJsonArray("values");
                int valueId = 0;
                for (int j = 0; j < values.size(); j++) {
                    valueId = chosen[i].equals(values.get(j).getAsString()) ? j + 1 : valueId;
                }
                key.append(i + 1).append(':').append(valueId).append('|');
                if (skus.size() == 0) {
                    JsonObject variant = new JsonObject();
                    variant.addProperty("option_id", i + 1);
                    variant.addProperty("option_value_id", valueId);
                    selected.add(variant);
                }
            }
            JsonObject line = new JsonObject();
            line.addProperty("key", key.toString());
            line.addProperty("goods_id", str(goods, "goods_id") + "_" + str(sku, "sku_id"));
            line.addProperty("option_txt", str(sku, "option"));
            line.addProperty("subimg", str(goods, "img"));
            line.addProperty("price", str(sku, "sale_price"));
            line.addProperty("stock", str(sku, "stock"));
            skus.add(line);
        }
        item.add("option", options);
        item.add("selected", selected);
        item.add("skus", skus);
    }

    /**
     * The shop's latitude and longitude as the shortest text of their numbers ("30.659" for
     * "30.6590"): the map screens find a tapped marker's shop by comparing that text.
     */
    static void addPlace(JsonObject item, JsonObject shop) {
        for (String field : new String[]{"latitude", "longitude"}) {
            item.addProperty(field, String.valueOf(Double.parseDouble(str(shop, field))));
        }
    }

    /** The shop's running activity, or null. */
    private static JsonObject activity(Store store, JsonObject shop) {
        return store.filter("activities", a -> str(shop, "shop_id").equals(str(a, "shop_id"))
                && "1".equals(str(a, "status")) && IndexInfoApi.running(a)).stream().findFirst().orElse(null);
    }

    private static List<JsonObject> groups(Store store, JsonObject goods) {
        return store.filter("groups", g -> str(goods, "goods_id").equals(str(g, "goods_id"))
                && "1".equals(str(g, "status")) && IndexInfoApi.running(g));
    }

    /** Whether the shop keeps its business: its status is on and it is not resting. */
    private static boolean open(JsonObject shop) {
        return "1".equals(str(shop, "business_status")) && !"1".equals(str(shop, "is_holiday_rest"));
    }

    /** The goods' comments of the type (all, good, middle, bad), newest first. */
    private static List<JsonObject> comments(Store store, String goodsId, String type) {
        List<JsonObject> comments = store.where("comments", "goods_id", goodsId);
        comments.removeIf(c -> !"all".equals(type) && !type.equals(kind(c)));
        comments.sort(Comparator.comparingLong((JsonObject c) -> Long.parseLong(str(c, "add_time"))).reversed());
        return comments;
    }

    private static String kind(JsonObject comment) {
        int score = Integer.parseInt(str(comment, "score"));
        return score >= 4 ? "good" : score == 3 ? "middle" : "bad";
    }

    private static JsonObject counts(Store store, String goodsId) {
        JsonObject counts = new JsonObject();
        for (String type : new String[]{"all", "good", "middle", "bad"}) {
            counts.addProperty(type + "_num", String.valueOf(comments(store, goodsId, type).size()));
        }
        return counts;
    }

    /** The share of good comments, such as "50%"; "" when there are none. */
    static String praise(List<JsonObject> comments) {
        long good = comments.stream().filter(c -> "good".equals(kind(c))).count();
        return comments.isEmpty() ? "" : good * 100 / comments.size() + "%";
    }
}
