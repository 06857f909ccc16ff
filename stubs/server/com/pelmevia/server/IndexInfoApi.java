/*
 * Part of the stand-in for the shop's backend (see Server). The IndexInfo controller: the home
 * page of a city (V3_get_home and the older get), the home page's switches (indexControl), the
 * shops near a position (nearby), taking the home page's coupon (V3get_coupon); the promotions: a
 * banner's and a headline's details, an activity's details, the coupon centre (coupon_lists,
 * get_coupon), the grab and group-buy lists and the goods recommended (recommend_more); over the
 * collections config, banners, headlines, categories, shops, goods, activities, groups, coupons
 * and user_coupons. Distances are great-circle kilometres from the position sent. A group record
 * is a grab or a group buy of one goods: a shop's, or a customer's when it has a user_id; its
 * members are the users who joined.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.pelmevia.server.Store.str;

public final class IndexInfoApi {
    private IndexInfoApi() {
    }

    public static void register(Routes routes) {
        routes.add("IndexInfo/V3_get_home", IndexInfoApi::v3GetHome);
        routes.add("IndexInfo/get", IndexInfoApi::get);
        routes.add("IndexInfo/indexControl", IndexInfoApi::indexControl);
        routes.add("IndexInfo/nearby", IndexInfoApi::nearby);
        routes.add("IndexInfo/V3get_coupon", IndexInfoApi::v3GetCoupon);
        routes.add("IndexInfo/banner_details", (request, store) -> details(store, "banners", "banner_id",
                request.param("banner_id")));
        routes.add("IndexInfo/headline_details", (request, store) -> details(store, "headlines", "headline_id",
                request.param("headline_id")));
        routes.add("IndexInfo/activity_details", IndexInfoApi::activityDetails);
        routes.add("IndexInfo/coupon_lists", IndexInfoApi::couponLists);
        routes.add("IndexInfo/get_coupon", IndexInfoApi::getCoupon);
        routes.add("IndexInfo/grab_lists", IndexInfoApi::grabLists);
        routes.add("IndexInfo/group_lists", IndexInfoApi::groupLists);
        routes.add("IndexInfo/recommend_more", IndexInfoApi::recommendMore);
    }

    /**
     * city_name (empty for every city), longitude, latitude, user_id, page, perpage: the home page
     * (HomeInfoBean): banners, shop categories, the coupon the user can still take, shops with a
     * running activity, grabs, recommended and cut-price goods, and a page of the city's goods,
     * nearest first.
     */
    static JsonObject v3GetHome(Request request, Store store) {
        String city = request.param("city_name");
        double[] at = position(request);
        List<JsonObject> shops = shops(store, city);
        JsonObject config = store.find("config", "type", "1");
        JsonObject home = new JsonObject();
        home.add("banner", banners(store, city));
        JsonObject categories = new JsonObject();
        categories.addProperty("show_categories", str(config, "show_categories"));
        categories.add("categories", shopTypes(store));
        home.add("categories", categories);
        home.add("coupon", coupon(store, shops, request.param("user_id")));
        home.add("activity", activityShops(store, shops, at));
        JsonObject grab = new JsonObject();
        grab.addProperty("show_grabs", str(config, "qianggou_btn"));
        grab.add("grab", grabs(store, shops, at));
        home.add("grab", grab);
        home.add("recommend", recommended(store, shops));
        home.add("cheaper_goods", cheaper(store, shops, at));
        home.add("goods", page(request, goods(store, shops, at)));
        return Reply.ok("获取成功", home);
    }

    /**
     * The same parameters: the older home page (IndexInfoBean), with the shop categories as a
     * list and the user's bonus and points of today (none are kept: 0).
     */
    static JsonObject get(Request request, Store store) {
        String city = request.param("city_name");
        double[] at = position(request);
        List<JsonObject> shops = shops(store, city);
        JsonObject home = new JsonObject();
        home.add("banner", banners(store, city));
        home.add("categories", shopTypes(store));
        home.add("activity", activityShops(store, shops, at));
        home.add("recommend", recommended(store, shops));
        home.add("coupon", coupon(store, shops, request.param("user_id")));
        home.addProperty("today_bonus", "0.00");
        home.addProperty("today_integral", "0");
        home.add("goods", page(request, goods(store, shops, at)));
        return Reply.ok("获取成功", home);
    }

    /** type: the home page's switches, notice and current version (ConfigBean). */
    static JsonObject indexControl(Request request, Store store) {
        JsonObject config = store.find("config", "type", request.param("type"));
        return config == null ? Reply.fail("参数错误") : Reply.ok("获取成功", config.deepCopy());
    }

    /**
     * city_name, longitude, latitude, search, page, limit: the city's shops whose name holds the
     * search text, nearest first, and the goods of the city whose name holds it (NearbyBean).
     */
    static JsonObject nearby(Request request, Store store) {
        String search = request.param("search");
        double[] at = position(request);
        List<JsonObject> shops = shops(store, request.param("city_name"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops) {
            if (str(shop, "name").contains(search)) {
                JsonObject info = new JsonObject();
                for (String field : new String[]{"shop_id", "name", "logo", "latitude", "longitude", "business_start",
                        "business_end", "is_holiday_rest", "pass_reason"}) {
                    info.addProperty(field, str(shop, field));
                }
                info.add("banner", shop.has("banner") ? shop.get("banner").deepCopy() : new JsonArray());
                info.addProperty("distance", km(distance(at, shop)));
                info.addProperty("goods_number", String.valueOf(onSale(store, shop).size()));
                List<JsonObject> comments = store.where("comments", "shop_id", str(shop, "shop_id"));
                info.addProperty("comment", String.valueOf(comments.size()));
                info.addProperty("praise", comments.isEmpty() ? "0%" : ShopsAndGoodsApi.praise(comments));
                ShopsAndGoodsApi.addPlace(info, shop);
                found.add(info);
            }
        }
        found.sort(Comparator.comparingDouble(s -> Double.parseDouble(str(s, "distance"))));
        int page = number(request.param("page"), 1);
        int limit = number(request.param("limit"), 10);
        JsonObject nearby = new JsonObject();
        nearby.add("shop", array(found.subList(Math.min(found.size(), (page - 1) * limit),
                Math.min(found.size(), page * limit))));
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement g : goods(store, shops, at)) {
            if (str(g.getAsJsonObject(), "name").contains(search)) {
                goods.add(g.getAsJsonObject());
            }
        }
        nearby.add("goods", array(goods));
        return Reply.ok("获取成功", nearby);
    }

    /**
     * coupon_id, city_name, user_id: the user takes the coupon; the reply is the next coupon of
     * the city the user can still take (coupon_id empty when there is none).
     */
    static JsonObject v3GetCoupon(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject refusal = take(store, request.param("coupon_id"), userId);
        return refusal != null ? refusal
                : Reply.ok("领取成功", coupon(store, shops(store, request.param("city_name")), userId));
    }

    /** coupon_id, user_id: the user takes the coupon (the coupon centre's rows). */
    static JsonObject getCoupon(Request request, Store store) {
        JsonObject refusal = take(store, request.param("coupon_id"), request.param("user_id"));
        return refusal != null ? refusal : Reply.ok("领取成功");
    }

    /** The user takes the coupon: null when taken, else the refusal. */
    private static JsonObject take(Store store, String couponId, String userId) {
        JsonObject coupon = store.find("coupons", "coupon_id", couponId);
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("请先登录");
        }
        if (coupon == null || !takeable(coupon)) {
            return Reply.fail("优惠券已领完或已过期");
        }
        if (taken(store, userId, couponId)) {
            return Reply.fail("您已领取过该优惠券");
        }
        JsonObject taken = new JsonObject();
        taken.addProperty("user_id", userId);
        taken.addProperty("coupon_id", couponId);
        taken.addProperty("is_use", "0");
        taken.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("user_coupons", "user_coupon_id", taken);
        coupon.addProperty("get_num", String.valueOf(number(str(coupon, "get_num"), 0) + 1));
        return null;
    }

    /** The record whose idField holds the id (BannerDetailsBean: title; HeadlineDetailsBean: title, content). */
    private static JsonObject details(Store store, String collection, String idField, String id) {
        JsonObject record = store.find(collection, idField, id);
        return record == null ? Reply.fail("内容不存在") : Reply.ok("获取成功", record.deepCopy());
    }

    /**
     * activity_id, longitude, latitude: the activity (ActivityDetailsBean) with its pictures and its
     * distance from the position.
     */
    static JsonObject activityDetails(Request request, Store store) {
        JsonObject activity = store.find("activities", "activity_id", request.param("activity_id"));
        if (activity == null) {
            return Reply.fail("活动不存在");
        }
        JsonObject details = new JsonObject();
        details.addProperty("name", str(activity, "title"));
        details.addProperty("start", str(activity, "start_time"));
        details.addProperty("end", str(activity, "end_time"));
        details.addProperty("address", str(activity, "address"));
        details.addProperty("intro", str(activity, "content"));
        details.addProperty("distance", km(distance(position(request), activity)));
        details.add("img", activity.get("banner").deepCopy());
        details.addProperty("latitude", str(activity, "latitude"));
        details.addProperty("longitude", str(activity, "longitude"));
        return Reply.ok("获取成功", details);
    }

    /**
     * city_name, user_id, page: the coupon centre (CouponListsBean), the running coupons of the
     * platform and of the city's shops, each marked is_get "1" once the user took it.
     */
    static JsonObject couponLists(Request request, Store store) {
        String userId = request.param("user_id");
        List<JsonObject> shops = shops(store, request.param("city_name"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject coupon : store.filter("coupons", c -> "1".equals(str(c, "status")) && running(c))) {
            JsonObject item = couponItem(store, shops, coupon);
            if (item != null) {
                item.addProperty("type", "fixed");
                item.addProperty("is_get", taken(store, userId, str(coupon, "coupon_id")) ? "1" : "0");
                items.add(item);
            }
        }
        return pageOrNone(request, items);
    }

    /**
     * city_name, page, longitude, latitude: the running grabs of the city (GrabListBean), nearest
     * first, with the share of the stock taken.
     */
    static JsonObject grabLists(Request request, Store store) {
        double[] at = position(request);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject group : groups(store, shops(store, request.param("city_name")), "grab", null)) {
            JsonObject goods = store.find("goods", "goods_id", str(group, "goods_id"));
            JsonObject shop = store.find("shops", "shop_id", str(group, "shop_id"));
            JsonObject item = groupItem(group, goods, shop, at);
            item.addProperty("shop_name", str(shop, "name"));
            item.addProperty("is_return", "0".equals(str(goods, "return_period")) ? "0" : "1");
            item.addProperty("percent", percent(group));
            items.add(item);
        }
        items.sort(Comparator.comparingDouble(i -> Double.parseDouble(str(i, "distance"))));
        return pageOrNone(request, items);
    }

    /**
     * city_name, type, longitude, latitude, page, user_id: the group buys (IndexGroupBean): "all"
     * the shops' running ones of the city, "customer" the customers' running ones, "my" every one
     * the user started or joined; each with its size, members and state (is_status "1" a customer's
     * that its shop has not taken yet, "2" forming, "3" formed, "4" failed).
     */
    static JsonObject groupLists(Request request, Store store) {
        String type = request.param("type");
        String userId = request.param("user_id");
        double[] at = position(request);
        List<JsonObject> found;
        if ("my".equals(type)) {
            found = store.filter("groups", g -> "group".equals(str(g, "type")) && !userId.isEmpty()
                    && (userId.equals(str(g, "user_id")) || g.getAsJsonArray("members").contains(new JsonPrimitive(userId))));
        } else {
            found = groups(store, shops(store, request.param("city_name")), "group", "customer".equals(type));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject group : found) {
            int members = group.getAsJsonArray("members").size();
            int people = number(str(group, "people"), 0);
            JsonObject item = groupItem(group, store.find("goods", "goods_id", str(group, "goods_id")),
                    store.find("shops", "shop_id", str(group, "shop_id")), at);
            item.addProperty("goods_group_id", str(group, "group_id"));
            item.addProperty("sum", String.valueOf(people));
            item.addProperty("now_sum", String.valueOf(members));
            item.addProperty("sales_volume", String.valueOf(members));
            item.addProperty("is_status", members >= people ? "3" : !running(group) ? "4"
                    : group.has("user_id") && !"1".equals(str(group, "is_take")) ? "1" : "2");
            items.add(item);
        }
        if (!"my".equals(type)) {
            items.sort(Comparator.comparingDouble(i -> Double.parseDouble(str(i, "distance"))));
        }
        return pageOrNone(request, items);
    }

    /**
     * city_name, longitude, latitude, page: the city's goods on sale (RecommendMoreqBean), the most
     * viewed first.
     */
    static JsonObject recommendMore(Request request, Store store) {
        List<JsonObject> items = new ArrayList<>();
        goods(store, shops(store, request.param("city_name")), position(request))
                .forEach(g -> items.add(g.getAsJsonObject()));
        items.sort(Comparator.comparingInt((JsonObject g) -> number(str(g, "clicks"), 0)).reversed());
        return pageOrNone(request, items);
    }

    /**
     * The running groups of the type whose shop is one of the shops; customer true for those a
     * customer started, false for the shops' own, null for both.
     */
    static List<JsonObject> groups(Store store, List<JsonObject> shops, String type, Boolean customer) {
        return store.filter("groups", g -> type.equals(str(g, "type")) && "1".equals(str(g, "status")) && running(g)
                && (customer == null || customer == !str(g, "user_id").isEmpty())
                && shops.contains(store.find("shops", "shop_id", str(g, "shop_id"))));
    }

    /** What the grab and group lists show of a group: its goods, the prices and the distance. */
    private static JsonObject groupItem(JsonObject group, JsonObject goods, JsonObject shop, double[] at) {
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", str(goods, "goods_id"));
        item.addProperty("name", str(goods, "name"));
        item.addProperty("img", str(goods, "img"));
        item.addProperty("old_price", str(goods, "price"));
        item.addProperty("price", str(group, "group_price"));
        item.addProperty("distance", km(distance(at, shop)));
        return item;
    }

    /** The share of a grab's pieces taken, in whole percent. */
    private static String percent(JsonObject group) {
        int sold = group.getAsJsonArray("members").size();
        int left = number(str(group, "stock"), 0);
        return String.valueOf(sold + left == 0 ? 100 : sold * 100 / (sold + left));
    }

    /** The approved shops of the city (of every city for an empty name). */
    static List<JsonObject> shops(Store store, String city) {
        return store.filter("shops", s -> "2".equals(str(s, "is_check"))
                && (city.isEmpty() || city.equals(str(s, "city_name"))));
    }

    /** The shop's goods on sale. */
    static List<JsonObject> onSale(Store store, JsonObject shop) {
        return store.filter("goods", g -> str(shop, "shop_id").equals(str(g, "shop_id")) && "1".equals(str(g, "status")));
    }

    private static JsonArray banners(Store store, String city) {
        List<JsonObject> banners = store.filter("banners", b -> city.isEmpty() || city.equals(str(b, "city_name")));
        banners.sort(Comparator.comparingInt(b -> number(str(b, "sort"), 0)));
        JsonArray result = new JsonArray();
        for (JsonObject banner : banners) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"banner_id", "picture", "type", "other_id"}) {
                item.addProperty(field, str(banner, field));
            }
            result.add(item);
        }
        return result;
    }

    /** The top categories, which are the kinds of shop. */
    static JsonArray shopTypes(Store store) {
        JsonArray result = new JsonArray();
        for (JsonObject category : store.where("categories", "parent_id", "0")) {
            JsonObject item = new JsonObject();
            item.addProperty("shop_type_id", str(category, "cate_id"));
            item.addProperty("name", str(category, "name"));
            item.addProperty("cart_img", str(category, "img"));
            result.add(item);
        }
        return result;
    }

    /** The first coupon of the platform or of the shops that the user has not taken (HomeCoupon). */
    private static JsonObject coupon(Store store, List<JsonObject> shops, String userId) {
        JsonObject result = new JsonObject();
        for (JsonObject coupon : store.filter("coupons", IndexInfoApi::takeable)) {
            JsonObject item = couponItem(store, shops, coupon);
            if (item != null && !taken(store, userId, str(coupon, "coupon_id"))) {
                item.addProperty("type", "full");
                item.addProperty("is_get", "0");
                return item;
            }
        }
        for (String field : new String[]{"coupon_id", "shop_id", "shop_name", "type", "money", "condition", "is_get",
                "validity"}) {
            result.addProperty(field, "");
        }
        return result;
    }

    /** The coupon as the lists show it, or null when it is neither the platform's nor one of the shops'. */
    private static JsonObject couponItem(Store store, List<JsonObject> shops, JsonObject coupon) {
        String shopId = str(coupon, "shop_id");
        JsonObject shop = store.find("shops", "shop_id", shopId);
        if ((shop == null && !"0".equals(shopId)) || (shop != null && !shops.contains(shop))) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("coupon_id", str(coupon, "coupon_id"));
        item.addProperty("shop_id", shopId);
        item.addProperty("shop_name", shop == null ? "通用优惠券" : str(shop, "name"));
        item.addProperty("money", str(coupon, "money"));
        item.addProperty("condition", str(coupon, "full_money"));
        item.addProperty("validity", str(coupon, "end_time"));
        return item;
    }

    static boolean takeable(JsonObject coupon) {
        return "1".equals(str(coupon, "status")) && running(coupon)
                && number(str(coupon, "get_num"), 0) < number(str(coupon, "total"), 0);
    }

    static boolean taken(Store store, String userId, String couponId) {
        return !store.filter("user_coupons", c -> userId.equals(str(c, "user_id"))
                && couponId.equals(str(c, "coupon_id"))).isEmpty();
    }

    /** Shops with a running activity (HomeActivity): the activity's picture leads to the shop. */
    private static JsonArray activityShops(Store store, List<JsonObject> shops, double[] at) {
        JsonArray result = new JsonArray();
        for (JsonObject activity : store.filter("activities", a -> "1".equals(str(a, "status")) && running(a))) {
            JsonObject shop = store.find("shops", "shop_id", str(activity, "shop_id"));
            if (shop == null || !shops.contains(shop)) {
                continue;
            }
            JsonObject item = link(str(activity, "img"), "5", str(shop, "shop_id"));
            item.addProperty("shop_name", str(shop, "name"));
            item.addProperty("shop_comment", str(shop, "score"));
            item.addProperty("distance", km(distance(at, shop)) + "km");
            item.addProperty("sales_amount", str(shop, "sales"));
            result.add(item);
        }
        return result;
    }

    /** Running grabs of the shops' goods (HomePurchase.GrabBean). */
    private static JsonArray grabs(Store store, List<JsonObject> shops, double[] at) {
        JsonArray result = new JsonArray();
        for (JsonObject group : groups(store, shops, "grab", null)) {
            JsonObject goods = store.find("goods", "goods_id", str(group, "goods_id"));
            JsonObject item = groupItem(group, goods, store.find("shops", "shop_id", str(group, "shop_id")), at);
            item.addProperty("keywords", keywords(goods));
            item.addProperty("distance", str(item, "distance") + "km");
            item.addProperty("percent", percent(group));
            item.addProperty("sales_volume", String.valueOf(group.getAsJsonArray("members").size()));
            result.add(item);
        }
        return result;
    }

    /** The four most viewed goods, each leading to its details (HomeReCommend). */
    private static JsonArray recommended(Store store, List<JsonObject> shops) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject shop : shops) {
            goods.addAll(onSale(store, shop));
        }
        goods.sort(Comparator.comparingInt((JsonObject g) -> number(str(g, "clicks"), 0)).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject g : goods.subList(0, Math.min(4, goods.size()))) {
            result.add(link(str(g, "img"), "6", str(g, "goods_id")));
        }
        return result;
    }

    /** Goods sold below their price, the largest cut first (HomeCheapeGood). */
    private static JsonArray cheaper(Store store, List<JsonObject> shops, double[] at) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject shop : shops) {
            for (JsonObject g : onSale(store, shop)) {
                double price = Double.parseDouble(str(g, "price"));
                double sale = Double.parseDouble(str(g, "sale_price"));
                if (sale < price) {
                    JsonObject item = link(str(g, "img"), "7", str(g, "goods_id"));
                    item.addProperty("goods_name", str(g, "name"));
                    item.addProperty("original_price", str(g, "price"));
                    item.addProperty("now_price", str(g, "sale_price"));
                    item.addProperty("sales_amount", str(g, "sales"));
                    item.addProperty("goods_comment", str(g, "evaluate_good"));
                    item.addProperty("distance", km(distance(at, shop)) + "km");
                    item.addProperty("cut", (price - sale) / price);
                    items.add(item);
                }
            }
        }
        items.sort(Comparator.comparingDouble((JsonObject i) -> i.get("cut").getAsDouble()).reversed());
        items.forEach(i -> i.remove("cut"));
        return array(items);
    }

    /** The shops' goods on sale, nearest first (HomeGoods, IndexInfoBean.GoodsBean). */
    static JsonArray goods(Store store, List<JsonObject> shops, double[] at) {
        List<JsonObject> sorted = new ArrayList<>(shops);
        sorted.sort(Comparator.comparingDouble(s -> distance(at, s)));
        JsonArray result = new JsonArray();
        for (JsonObject shop : sorted) {
            JsonObject activity = store.filter("activities", a -> str(shop, "shop_id").equals(str(a, "shop_id"))
                    && "1".equals(str(a, "status")) && running(a)).stream().findFirst().orElse(null);
            for (JsonObject g : onSale(store, shop)) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"goods_id", "shop_id", "name", "brand", "model", "img", "price",
                        "sale_price", "unit", "stock", "evaluate_good", "return_period", "clicks"}) {
                    item.addProperty(field, str(g, field));
                }
                item.addProperty("shop_name", str(shop, "name"));
                item.addProperty("address", str(shop, "address"));
                item.addProperty("sales_volume", str(g, "sales"));
                item.addProperty("sales_text", activity == null ? "" : str(activity, "title"));
                item.addProperty("keywords", keywords(g));
                item.addProperty("distance", km(distance(at, shop)));
                JsonObject group = store.filter("groups", p -> str(g, "goods_id").equals(str(p, "goods_id"))
                        && "1".equals(str(p, "status")) && running(p)).stream().findFirst().orElse(null);
                item.addProperty("type", group == null ? "" : str(group, "type"));
                result.add(item);
            }
        }
        return result;
    }

    /** The values of the goods' specifications, such as "小份/大份". */
    static String keywords(JsonObject goods) {
        List<String> values = new ArrayList<>();
        if (goods.has("specs")) {
            for (JsonElement spec : goods.getAsJsonArray("specs")) {
                spec.getAsJsonObject().getAsJsonArray("values").forEach(v -> values.add(v.getAsString()));
            }
        }
        return String.join("/", values);
    }

    /** A picture leading somewhere: type "5" a shop, "6" and "7" goods; an empty title opens it in the app. */
    private static JsonObject link(String picture, String type, String otherId) {
        JsonObject item = new JsonObject();
        item.addProperty("picture", picture);
        item.addProperty("type", type);
        item.addProperty("title", "");
        item.addProperty("other_id", otherId);
        return item;
    }

    /** The page of the list (as page below), or the refusal "暂无数据" when it holds nothing. */
    static JsonObject pageOrNone(Request request, List<JsonObject> all) {
        JsonArray page = page(request, array(all));
        return page.size() == 0 ? Reply.fail("暂无数据") : Reply.ok("获取成功", page);
    }

    /** The page (page from 1, perpage items) of the list. */
    static JsonArray page(Request request, JsonArray all) {
        int page = number(request.param("page"), 1);
        int perPage = number(request.param("perpage"), 10);
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            result.add(all.get(i));
        }
        return result;
    }

    static JsonArray array(List<JsonObject> records) {
        JsonArray result = new JsonArray();
        records.forEach(result::add);
        return result;
    }

    /** Whether today lies between the record's start_time and end_time (yyyy-MM-dd). */
    static boolean running(JsonObject record) {
        String today = LocalDate.now().toString();
        return str(record, "start_time").compareTo(today) <= 0 && str(record, "end_time").compareTo(today) >= 0;
    }

    /** latitude and longitude sent (0 where one is missing or not a number). */
    static double[] position(Request request) {
        return new double[]{decimal(request.param("latitude")), decimal(request.param("longitude"))};
    }

    /** Great-circle kilometres from the position to the shop. */
    static double distance(double[] at, JsonObject shop) {
        double lat1 = Math.toRadians(at[0]);
        double lat2 = Math.toRadians(decimal(str(shop, "latitude")));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(decimal(str(shop, "longitude")) - at[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String km(double distance) {
        return String.format(Locale.ROOT, "%.2f", distance);
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
