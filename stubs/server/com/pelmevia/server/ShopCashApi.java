/*
 * Part of the stand-in for the shop's backend (see Server). The ShopFinance and ShopCash
 * controllers: a shop's takings by goods (sales, amount, profit) and its cash (what received
 * orders brought in, less the withdrawals and their fees) with the withdrawals, over the
 * collections orders, returns (a handled one, type 5, was refunded), goods (cost, what one costs
 * the shop) and withdrawals (those of kind "shop", with their shop_id).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pelmevia.server.Store.str;

public final class ShopCashApi {
    private ShopCashApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopFinance/lists", ShopCashApi::financeLists);
        routes.add("ShopCash/lists", ShopCashApi::cashLists);
        routes.add("ShopCash/confirm_cash", ShopCashApi::confirmCash);
    }

    /** The goods lines of the shop's orders in the states that were not refunded. */
    private static List<JsonObject> sold(Store store, JsonObject shop, String... states) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : store.where("orders", "shop_id", str(shop, "shop_id"))) {
            if (!Arrays.asList(states).contains(str(order, "is_status"))) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject line = e.getAsJsonObject();
                if (store.filter("returns", r -> str(line, "order_goods_id").equals(str(r, "order_goods_id"))
                        && "5".equals(str(r, "type"))).isEmpty()) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /** The page of the rows in the result's lists, or the failure past the last page. */
    private static JsonObject withPage(Request request, List<JsonObject> rows, JsonObject result) {
        JsonObject page = ShopStaff.page(request, rows);
        if (!page.has("result") && !rows.isEmpty()) {
            return page;
        }
        result.add("lists", page.has("result") ? page.get("result") : new JsonArray());
        return Reply.ok("获取成功", result);
    }

    /**
     * shop_id, user_id, type (sales, money or profit), page: the totals of the paid orders
     * (price, order, profit) and a page of the goods sold (img, name, sales_volume, price,
     * profit), most first by type.
     */
    static JsonObject financeLists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        Map<String, JsonObject> byGoods = new LinkedHashMap<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal profit = BigDecimal.ZERO;
        for (JsonObject line : sold(store, shop, "2", "3", "4", "5", "6", "8")) {
            JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
            String cost = goods == null || str(goods, "cost").isEmpty() ? "0" : str(goods, "cost");
            BigDecimal number = new BigDecimal(str(line, "number"));
            BigDecimal amount = new BigDecimal(MyApi.lineTotal(line));
            BigDecimal gain = amount.subtract(number.multiply(new BigDecimal(cost)));
            JsonObject row = byGoods.computeIfAbsent(str(line, "goods_id"), id -> {
                JsonObject r = new JsonObject();
                r.addProperty("img", str(line, "img"));
                r.addProperty("name", str(line, "name"));
                r.addProperty("sales_volume", "0");
                r.addProperty("price", "0");
                r.addProperty("profit", "0");
                return r;
            });
            row.addProperty("sales_volume", number.add(new BigDecimal(str(row, "sales_volume"))).toPlainString());
            row.addProperty("price", WalletApi.money(amount.add(new BigDecimal(str(row, "price")))));
            row.addProperty("profit", WalletApi.money(gain.add(new BigDecimal(str(row, "profit")))));
            total = total.add(amount);
            profit = profit.add(gain);
        }
        String key = "money".equals(request.param("type")) ? "price"
                : "profit".equals(request.param("type")) ? "profit" : "sales_volume";
        List<JsonObject> rows = new ArrayList<>(byGoods.values());
        rows.sort(Comparator.comparing((JsonObject r) -> new BigDecimal(str(r, key))).reversed());
        JsonObject finance = new JsonObject();
        finance.addProperty("price", WalletApi.money(total));
        finance.addProperty("order", String.valueOf(store.filter("orders", o -> str(shop, "shop_id").equals(str(o, "shop_id"))
                && Arrays.asList("2", "3", "4", "5", "6", "8").contains(str(o, "is_status"))).size()));
        finance.addProperty("profit", WalletApi.money(profit));
        return withPage(request, rows, finance);
    }

    private static List<JsonObject> withdrawals(Store store, JsonObject shop) {
        return store.filter("withdrawals", w -> "shop".equals(str(w, "kind")) && str(shop, "shop_id").equals(str(w, "shop_id")));
    }

    /** What the shop may withdraw: the lines of received orders (5, 6), less the withdrawals and fees. */
    private static BigDecimal balance(Store store, JsonObject shop) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject line : sold(store, shop, "5", "6")) {
            balance = balance.add(new BigDecimal(MyApi.lineTotal(line)));
        }
        for (JsonObject cash : withdrawals(store, shop)) {
            balance = balance.subtract(new BigDecimal(str(cash, "money"))).subtract(new BigDecimal(str(cash, "service")));
        }
        return balance;
    }

    /** shop_id, user_id, page: the balance and a page of the withdrawals (add_time, money, bank_name), newest first. */
    static JsonObject cashLists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cash : withdrawals(store, shop)) {
            JsonObject row = new JsonObject();
            row.addProperty("add_time", MyApi.time(str(cash, "add_time")));
            row.addProperty("money", str(cash, "money"));
            row.addProperty("bank_name", str(cash, "bank_name"));
            rows.add(0, row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("balance", WalletApi.money(balance(store, shop)));
        return withPage(request, rows, result);
    }

    /**
     * shop_id, user_id, bank, bank_name, name, number, id_card, money, operation: the shop's
     * withdrawal (WalletApi.withdraw, from the shop's balance).
     */
    static JsonObject confirmCash(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        // The shop's balance is counted from its withdrawals: the record that withdraw keeps is all it takes.
        return WalletApi.withdraw(request, store, balance(store, shop), "shop", total -> {
        });
    }
}
