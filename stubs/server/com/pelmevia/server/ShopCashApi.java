/*
 * Part of the stand-in for the shop's backend (see Server). The ShopFinance and ShopCash
 * controllers: a shop's takings by goods (sales, amount, profit) and its cash (what done orders
 * brought in, less the withdrawals and their fees) with the withdrawals, over the collections
 * orders, returns, goods (cost, the shop's price of one) and shop_cash (the withdrawals).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pelmevia.server.Store.str;

public final class ShopCashApi {
    /** The fee on a withdrawal: one percent, in fen rounded up. */
    private static final BigDecimal FEE_RATE = new BigDecimal("0.01");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            .withZone(ZoneId.of("Asia/Shanghai"));

    private ShopCashApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopFinance/lists", ShopCashApi::financeLists);
        routes.add("ShopCash/lists", ShopCashApi::cashLists);
        routes.add("ShopCash/confirm_cash", ShopCashApi::confirmCash);
    }

    /** The goods lines the shop was paid for (orders 2 to 6) and has not refunded. */
    private static List<JsonObject[]> sold(Store store, JsonObject shop, String... states) {
        List<JsonObject[]> lines = new ArrayList<>();
        for (JsonObject order : store.where("orders", "shop_id", str(shop, "shop_id"))) {
            if (!Arrays.asList(states).contains(str(order, "is_status"))) {
                continue;
            }
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject item = e.getAsJsonObject();
                boolean refunded = !store.filter("returns", r -> str(item, "order_goods_id").equals(str(r, "order_goods_id"))
                        && str(r, "is_return").compareTo("5") >= 0).isEmpty();
                if (!refunded) {
                    lines.add(new JsonObject[]{order, item});
                }
            }
        }
        return lines;
    }

    /**
     * shop_id, user_id, type (sales, money or profit), page: the totals (price, order, profit)
     * and a page of the goods sold (img, name, sales_volume, price, profit), most first by type.
     */
    static JsonObject financeLists(Request request, Store store) {
        JsonObject shop = ShopApi.shopOf(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        Map<String, JsonObject> byGoods = new LinkedHashMap<>();
        List<String> orders = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal profit = BigDecimal.ZERO;
        for (JsonObject[] line : sold(store, shop, "2", "3", "4", "5", "6")) {
            JsonObject item = line[1];
            if (!orders.contains(str(line[0], "order_id"))) {
                orders.add(str(line[0], "order_id"));
            }
            JsonObject goods = store.find("goods", "goods_id", str(item, "goods_id"));
            BigDecimal number = new BigDecimal(str(item, "number"));
            BigDecimal amount = new BigDecimal(ShopOrderApi.amount(item));
            String cost = goods == null ? "" : str(goods, "cost");
            BigDecimal gain = amount.subtract(number.multiply(new BigDecimal(cost.isEmpty() ? "0" : cost)));
            JsonObject row = byGoods.computeIfAbsent(str(item, "goods_id"), id -> {
                JsonObject r = new JsonObject();
                r.addProperty("img", str(item, "img"));
                r.addProperty("name", str(item, "name"));
                r.addProperty("sales_volume", "0");
                r.addProperty("price", "0.00");
                r.addProperty("profit", "0.00");
                return r;
            });
            row.addProperty("sales_volume", number.add(new BigDecimal(str(row, "sales_volume"))).toPlainString());
            row.addProperty("price", money(amount.add(new BigDecimal(str(row, "price")))));
            row.addProperty("profit", money(gain.add(new BigDecimal(str(row, "profit")))));
            total = total.add(amount);
            profit = profit.add(gain);
        }
        String key = "money".equals(request.param("type")) ? "price"
                : "profit".equals(request.param("type")) ? "profit" : "sales_volume";
        List<JsonObject> rows = new ArrayList<>(byGoods.values());
        rows.sort(Comparator.comparing((JsonObject r) -> new BigDecimal(str(r, key))).reversed());
        JsonObject finance = new JsonObject();
        finance.addProperty("price", money(total));
        finance.addProperty("order", String.valueOf(orders.size()));
        finance.addProperty("profit", money(profit));
        JsonArray lists = new JsonArray();
        ShopOrderApi.page(request, rows).forEach(lists::add);
        finance.add("lists", lists);
        return Reply.ok("获取成功", finance);
    }

    /** What the shop may withdraw: the lines of received orders (5, 6), less the withdrawals. */
    private static BigDecimal balance(Store store, JsonObject shop) {
        BigDecimal balance = BigDecimal.ZERO;
        for (JsonObject[] line : sold(store, shop, "5", "6")) {
            balance = balance.add(new BigDecimal(ShopOrderApi.amount(line[1])));
        }
        for (JsonObject cash : store.where("shop_cash", "shop_id", str(shop, "shop_id"))) {
            balance = balance.subtract(new BigDecimal(str(cash, "money"))).subtract(new BigDecimal(str(cash, "service")));
        }
        return balance;
    }

    /** shop_id, user_id, page: the balance and a page of the withdrawals (add_time, money, bank_name), newest first. */
    static JsonObject cashLists(Request request, Store store) {
        JsonObject shop = ShopApi.shopOf(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> withdrawals = new ArrayList<>();
        for (JsonObject cash : store.where("shop_cash", "shop_id", str(shop, "shop_id"))) {
            JsonObject row = new JsonObject();
            row.addProperty("add_time", TIME.format(Instant.ofEpochSecond(Long.parseLong(str(cash, "add_time")))));
            row.addProperty("money", str(cash, "money"));
            row.addProperty("bank_name", str(cash, "bank_name"));
            withdrawals.add(0, row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("balance", money(balance(store, shop)));
        JsonArray lists = new JsonArray();
        ShopOrderApi.page(request, withdrawals).forEach(lists::add);
        result.add("lists", lists);
        return Reply.ok("获取成功", result);
    }

    /**
     * shop_id, user_id, bank, bank_name, name, number, id_card, money, operation: "cost" gives the
     * fee (CashBean: is_cash, service, surplus), "cash" withdraws the money; both refuse, with
     * the most that can be withdrawn in surplus, when the balance does not cover money and fee.
     */
    static JsonObject confirmCash(Request request, Store store) {
        JsonObject shop = ShopApi.shopOf(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(request.param("money")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        BigDecimal fee = money.multiply(FEE_RATE).setScale(2, RoundingMode.UP);
        BigDecimal balance = balance(store, shop);
        JsonObject cash = new JsonObject();
        cash.addProperty("service", fee.doubleValue());
        if (money.signum() <= 0 || money.add(fee).compareTo(balance) > 0) {
            cash.addProperty("is_cash", false);
            cash.addProperty("surplus", balance.max(BigDecimal.ZERO)
                    .divide(BigDecimal.ONE.add(FEE_RATE), 2, RoundingMode.DOWN).doubleValue());
            JsonObject reply = Reply.fail("余额不足");
            reply.add("result", cash);
            return reply;
        }
        cash.addProperty("is_cash", true);
        cash.addProperty("surplus", balance.subtract(money).subtract(fee).doubleValue());
        if ("cost".equals(request.param("operation"))) {
            return Reply.ok("获取成功", cash);
        }
        if (!"cash".equals(request.param("operation"))) {
            return Reply.fail("操作类型错误");
        }
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("shop_id", str(shop, "shop_id"));
        for (String field : new String[]{"user_id", "bank", "bank_name", "name", "number", "id_card"}) {
            withdrawal.addProperty(field, request.param(field));
        }
        withdrawal.addProperty("money", money(money));
        withdrawal.addProperty("service", money(fee));
        withdrawal.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("shop_cash", "shop_cash_id", withdrawal);
        return Reply.ok("提现成功", cash);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
