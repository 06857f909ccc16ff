/*
 * Part of the stand-in for the shop's backend (see Server). The My controller's account pages:
 * points (the integral changes of wallet_logs), coupons (user_coupons of coupons), browsing history
 * (browses: user_id, goods_id, add_time), transactions (the user's paid orders) and the share
 * library (shares: user_id, goods_id, keywords, share_money, add_time; a share runs for
 * SHARE_DAYS days from its add_time). Lists come ten a page, the newest first.
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class MyAccountApi {
    static final int SHARE_DAYS = 7;

    private MyAccountApi() {
    }

    public static void register(Routes routes) {
        routes.add("My/integral", MyAccountApi::integral);
        routes.add("My/my_browse", MyAccountApi::myBrowse);
        routes.add("My/my_transaction", MyAccountApi::myTransaction);
        routes.add("My/my_share_goods", MyAccountApi::myShareGoods);
        routes.add("My/add_share_goods", MyAccountApi::addShareGoods);
        routes.add("My/del_share_goods", MyAccountApi::delShareGoods);
    }

    /** user_id, page: the user's points and their changes (MyIntegralBean; type "1" a gain). */
    static JsonObject integral(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject log : newestFirst(store.filter("wallet_logs", l -> str(user, "user_id").equals(str(l, "user_id"))
                && new BigDecimal(str(l, "integral")).signum() != 0))) {
            BigDecimal points = new BigDecimal(str(log, "integral"));
            JsonObject row = new JsonObject();
            row.addProperty("add_time", MyApi.time(str(log, "add_time")));
            row.addProperty("type", points.signum() > 0 ? "1" : "2");
            row.addProperty("content", str(log, "content"));
            row.addProperty("integral", points.abs().toPlainString());
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("integral", str(user, "integral"));
        result.add("lists", IndexInfoApi.array(ShopStaff.slice(request, rows)));
        return Reply.ok("获取成功", result);
    }

    /**
     * user_id, latitude, longitude, page: the goods the user looked at, the latest first
     * (RecommendMoreqBean; price "0" when the goods sell at their price, type the running group
     * buy or grab).
     */
    static JsonObject myBrowse(Request request, Store store) {
        double[] at = IndexInfoApi.position(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject browse : newestFirst(store.where("browses", "user_id", request.param("user_id")))) {
            JsonObject goods = store.find("goods", "goods_id", str(browse, "goods_id"));
            JsonObject shop = store.find("shops", "shop_id", str(goods, "shop_id"));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"goods_id", "img", "brand", "name", "model", "unit", "sale_price",
                    "return_period", "clicks", "evaluate_good"}) {
                row.addProperty(field, str(goods, field));
            }
            boolean cut = new BigDecimal(str(goods, "price")).compareTo(new BigDecimal(str(goods, "sale_price"))) > 0;
            row.addProperty("price", cut ? str(goods, "price") : "0");
            JsonObject group = store.filter("groups", g -> str(goods, "goods_id").equals(str(g, "goods_id"))
                    && "1".equals(str(g, "status"))).stream().findFirst().orElse(null);
            row.addProperty("type", group == null ? "" : str(group, "type"));
            row.addProperty("distance", IndexInfoApi.km(IndexInfoApi.distance(at, shop)));
            row.addProperty("evaluate_num", String.valueOf(store.where("evaluates", "goods_id", str(goods, "goods_id")).size()));
            row.addProperty("sales_text", "");
            rows.add(row);
        }
        return Reply.ok("获取成功", IndexInfoApi.array(ShopStaff.slice(request, rows)));
    }

    /** user_id, page: the user's paid orders (MyTransactionBean: the shop and the amount paid). */
    static JsonObject myTransaction(Request request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : newestFirst(store.filter("orders", o -> request.param("user_id").equals(str(o, "user_id"))
                && !"1".equals(str(o, "is_status")) && !"7".equals(str(o, "is_status"))))) {
            JsonObject shop = store.find("shops", "shop_id", str(order, "shop_id"));
            JsonObject row = new JsonObject();
            row.addProperty("shop_logo", str(shop, "logo"));
            row.addProperty("shop_name", str(shop, "name"));
            row.addProperty("price", str(order, "pay_price"));
            row.addProperty("add_time", MyApi.time(str(order, "add_time")));
            rows.add(row);
        }
        return Reply.ok("获取成功", IndexInfoApi.array(ShopStaff.slice(request, rows)));
    }

    /**
     * user_id, page: the goods the user shares (ShareBean: validity the share's last day, status 1
     * while the goods are on sale, is_coupon 1 when their shop has a running coupon, sales_txt the
     * cut from the goods' price).
     */
    static JsonObject myShareGoods(Request request, Store store) {
        String today = LocalDate.now().toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject share : newestFirst(store.where("shares", "user_id", request.param("user_id")))) {
            JsonObject goods = store.find("goods", "goods_id", str(share, "goods_id"));
            JsonObject shop = store.find("shops", "shop_id", str(goods, "shop_id"));
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", str(goods, "goods_id"));
            row.addProperty("name", str(goods, "name"));
            row.addProperty("img", str(goods, "img"));
            row.addProperty("price", str(goods, "sale_price"));
            row.addProperty("unit", str(goods, "unit"));
            row.addProperty("shop_name", str(shop, "name"));
            row.addProperty("keywords", str(share, "keywords"));
            row.addProperty("goods_keywords", str(goods, "name"));
            row.addProperty("validity", Instant.ofEpochSecond(Long.parseLong(str(share, "add_time")))
                    .atZone(ZoneId.systemDefault()).toLocalDate().plusDays(SHARE_DAYS).toString());
            row.addProperty("share_money", str(share, "share_money"));
            row.addProperty("is_coupon", store.filter("coupons", c -> str(shop, "shop_id").equals(str(c, "shop_id"))
                    && "1".equals(str(c, "status")) && str(c, "end_time").compareTo(today) >= 0).isEmpty() ? 0 : 1);
            row.addProperty("status", "1".equals(str(goods, "status")) ? 1 : 0);
            BigDecimal cut = new BigDecimal(str(goods, "price")).subtract(new BigDecimal(str(goods, "sale_price")));
            JsonObject sales = new JsonObject();
            sales.addProperty("type", "1");
            sales.addProperty("txt", cut.signum() > 0 ? "立减" + cut.toPlainString() + "元" : "");
            row.add("sales_txt", sales);
            rows.add(row);
        }
        return Reply.ok("获取成功", IndexInfoApi.array(ShopStaff.slice(request, rows)));
    }

    /** user_id, goods_id, keywords: shares the goods again from now, with these keywords. */
    static JsonObject addShareGoods(Request request, Store store) {
        JsonObject share = share(store, request);
        if (share == null) {
            return Reply.fail("分享不存在");
        }
        share.addProperty("keywords", request.param("keywords"));
        share.addProperty("add_time", String.valueOf(Instant.now().getEpochSecond()));
        return Reply.ok("分享成功", new JsonObject());
    }

    /** user_id, goods_id: takes the goods out of the user's share library. */
    static JsonObject delShareGoods(Request request, Store store) {
        JsonObject share = share(store, request);
        if (share == null) {
            return Reply.fail("分享不存在");
        }
        store.remove("shares", "share_id", str(share, "share_id"));
        return Reply.ok("删除成功", new JsonObject());
    }

    private static JsonObject share(Store store, Request request) {
        return store.filter("shares", s -> request.param("user_id").equals(str(s, "user_id"))
                && request.param("goods_id").equals(str(s, "goods_id"))).stream().findFirst().orElse(null);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        records.sort(Comparator.comparingLong((JsonObject r) -> Long.parseLong(str(r, "add_time"))).reversed());
        return records;
    }
}
