/*
 * Part of the stand-in for the shop's backend (see Server). The Regional controller: a customer's
 * application to be a regional manager, and an approved manager's work over the shops the
 * administrator gave him: their goods' cost proportions (the platform's percentage of a sale),
 * their reviews and returns, his earnings and withdrawing them. The application lives in the
 * user's record, under "regional": the form's fields, the shops asked for (shop_id), is_check (1
 * waiting, 2 approved, 3 refused with a reason, 4 given up by the manager), and once approved the
 * shops he serves (shops) and his royalty_ratio (his percentage of the platform's part, "0" unset).
 * His earning on an order of his shops is the platform's part of its lines times royalty_ratio.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class RegionalApi {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    /** Orders that are paid and not cancelled (is_status 2 to 6); 5 and 6 are received. */
    private static final String PAID = "23456";
    private static final String RECEIVED = "56";

    private RegionalApi() {
    }

    public static void register(Routes routes) {
        routes.add("Regional/apply", RegionalApi::apply);
        routes.add("Regional/details", RegionalApi::details);
        routes.add("Regional/details_operation", RegionalApi::detailsOperation);
        routes.add("Regional/shop_lists", RegionalApi::shopLists);
        routes.add("Regional/goods_lists", RegionalApi::goodsLists);
        routes.add("Regional/cost_proportion", ManagerApi::costProportion);
        routes.add("Regional/batch_cost_proportion", RegionalApi::batchCostProportion);
        routes.add("Regional/comment_lists", RegionalApi::commentLists);
        routes.add("Regional/return_lists", RegionalApi::returnLists);
        routes.add("Regional/statistics", RegionalApi::statistics);
        routes.add("Regional/confirm_cash", RegionalApi::confirmCash);
    }


    /**
     * user_id, the form (name, age, phone, email, urgent_name, urgent_phone, political_outlook,
     * marital_status, highest_education, school, work_experience), shop_id (the shops asked for,
     * a JSON array of ids) and the photos photo, card_just, card_back, hand_card_just: the
     * application, waiting for the administrator. Again after a refusal, not while one waits or
     * once approved.
     */
    static JsonObject apply(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String state = user.has("regional") ? str(user.getAsJsonObject("regional"), "is_check") : "";
        if (state.equals("1") || state.equals("2")) {
            return Reply.fail(state.equals("1") ? "您的申请正在审核中" : "您已是区域经理");
        }
        JsonArray shops = new JsonArray();
        for (JsonElement id : JsonParser.parseString(request.param("shop_id")).getAsJsonArray()) {
            if (store.find("shops", "shop_id", id.getAsString()) != null) {
                shops.add(id.getAsString());
            }
        }
        if (shops.size() == 0) {
            return Reply.fail("请选择申请管理商家");
        }
        JsonObject application = new JsonObject();
        application.addProperty("number", String.format("QY%06d", Long.parseLong(str(user, "user_id"))));
        for (String field : new String[]{"name", "age", "phone", "email", "urgent_name", "urgent_phone",
                "political_outlook", "marital_status", "highest_education", "school", "work_experience", "photo",
                "card_just", "card_back", "hand_card_just"}) {
            application.addProperty(field, request.param(field));
        }
        application.add("shop_id", shops);
        application.addProperty("is_check", "1");
        application.addProperty("reason", "");
        application.addProperty("add_time", String.valueOf(Instant.now().getEpochSecond()));
        user.add("regional", application);
        return Reply.ok("提交成功，请等待审核");
    }

    /** The approved application of user_id (his regional record), or null. */
    static JsonObject manager(Store store, String userId) {
        JsonObject user = store.find("users", "user_id", userId);
        JsonObject regional = user == null ? null : user.getAsJsonObject("regional");
        return regional != null && "2".equals(str(regional, "is_check")) ? regional : null;
    }

    /** The approved shops the manager serves. */
    static List<JsonObject> shopsOf(Store store, JsonObject regional) {
        List<JsonObject> shops = new ArrayList<>();
        if (regional.has("shops")) {
            for (JsonElement id : regional.getAsJsonArray("shops")) {
                JsonObject shop = store.find("shops", "shop_id", id.getAsString());
                if (shop != null) {
                    shops.add(shop);
                }
            }
        }
        return shops;
    }

    static boolean serves(JsonObject regional, String shopId) {
        if (regional != null && regional.has("shops")) {
            for (JsonElement id : regional.getAsJsonArray("shops")) {
                if (id.getAsString().equals(shopId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** user_id: the manager's details (RegionalDetailsBean) with the shops he serves. */
    static JsonObject details(Request request, Store store) {
        JsonObject regional = manager(store, request.param("user_id"));
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        return Reply.ok("获取成功", detailsOf(store, request.param("user_id"), regional, shopsOf(store, regional), true));
    }

    /** RegionalDetailsBean: the application's fields and the shops given, each {id, name, select}. */
    static JsonObject detailsOf(Store store, String userId, JsonObject regional, List<JsonObject> shops, boolean select) {
        JsonObject details = new JsonObject();
        details.addProperty("user_id", userId);
        for (String field : new String[]{"name", "age", "phone", "email", "urgent_name", "urgent_phone",
                "political_outlook", "marital_status", "highest_education", "school", "work_experience", "photo",
                "card_just", "card_back", "hand_card_just"}) {
            details.addProperty(field, str(regional, field));
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(shop, "shop_id"));
            item.addProperty("name", str(shop, "name"));
            item.addProperty("select", select);
            list.add(item);
        }
        details.add("shop_id", list);
        return details;
    }

    /**
     * user_id, operation: "agree" keeps the approved manager in his role, "refuse" gives it up
     * (is_check 4; his shops go back).
     */
    static JsonObject detailsOperation(Request request, Store store) {
        JsonObject regional = manager(store, request.param("user_id"));
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        if ("refuse".equals(request.param("operation"))) {
            regional.addProperty("is_check", "4");
            regional.add("shops", new JsonArray());
            store.find("users", "user_id", request.param("user_id")).addProperty("role", "customer");
        } else if (!"agree".equals(request.param("operation"))) {
            return Reply.fail("操作错误");
        }
        return Reply.ok("操作成功");
    }

    /** user_id, page: the manager's shops (RegionalShopBean). */
    static JsonObject shopLists(Request request, Store store) {
        JsonObject regional = manager(store, request.param("user_id"));
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        return shopPage(request, store, shopsOf(store, regional));
    }

    /** A page of shops as RegionalShopBean: logo, name, how many reviews and the share of good ones. */
    static JsonObject shopPage(Request request, Store store, List<JsonObject> shops) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : shops) {
            List<JsonObject> comments = store.where("comments", "shop_id", str(shop, "shop_id"));
            long good = comments.stream().filter(c -> Integer.parseInt(str(c, "score")) >= 4).count();
            JsonObject row = new JsonObject();
            row.addProperty("shop_id", str(shop, "shop_id"));
            row.addProperty("logo", str(shop, "logo"));
            row.addProperty("name", str(shop, "name"));
            row.addProperty("comment", String.valueOf(comments.size()));
            row.addProperty("praise", comments.isEmpty() ? "" : good * 100 / comments.size() + "%");
            rows.add(row);
        }
        return ShopStaff.page(request, rows);
    }

    /** user_id, shop_id, page: the goods of one of the manager's shops (RegionalGoodsBean). */
    static JsonObject goodsLists(Request request, Store store) {
        if (!serves(manager(store, request.param("user_id")), request.param("shop_id"))) {
            return Reply.fail("无权查看该商家");
        }
        return goodsPage(request, store);
    }

    /** A page of shop_id's goods: goods_id, img, name and cost_proportion ("0" while unset). */
    static JsonObject goodsPage(Request request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "shop_id", request.param("shop_id"))) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"goods_id", "img", "name"}) {
                row.addProperty(field, str(goods, field));
            }
            row.addProperty("cost_proportion", proportion(goods));
            rows.add(row);
        }
        return ShopStaff.page(request, rows);
    }

    static String proportion(JsonObject goods) {
        return str(goods, "cost_proportion").isEmpty() ? "0" : str(goods, "cost_proportion");
    }

    /** user_id, shop_id, cost_proportion: one proportion for every goods item of the manager's shop. */
    static JsonObject batchCostProportion(Request request, Store store) {
        if (!serves(manager(store, request.param("user_id")), request.param("shop_id"))) {
            return Reply.fail("无权操作该商家");
        }
        return setProportion(store.where("goods", "shop_id", request.param("shop_id")), request.param("cost_proportion"));
    }

    /** Sets cost_proportion (a whole number 1 to 100) on the goods. */
    static JsonObject setProportion(List<JsonObject> goods, String value) {
        if (!value.matches("[1-9]\\d?|100")) {
            return Reply.fail("费用比例请填写1-100之间的数值");
        }
        goods.forEach(g -> g.addProperty("cost_proportion", value));
        return Reply.ok("设置成功");
    }

    /** user_id, page: the reviews of the goods of the manager's shops, newest first (ShopCommentBean). */
    static JsonObject commentLists(Request request, Store store) {
        JsonObject regional = manager(store, request.param("user_id"));
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        List<JsonObject> comments = store.filter("comments", c -> serves(regional, str(c, "shop_id")));
        comments.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time"))));
        comments.replaceAll(c -> ShopCommentApi.row(store, c));
        return ShopStaff.page(request, comments);
    }

    /**
     * user_id, type (1 to handle, 2 awaiting the goods, 3 awaiting pick-up, 4 in arbitration, 5
     * handled), page: the returns of the manager's shops standing there, newest first
     * (ReturnListsBean).
     */
    static JsonObject returnLists(Request request, Store store) {
        JsonObject regional = manager(store, request.param("user_id"));
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        String type = request.param("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject ret : store.filter("returns", r -> serves(regional, str(r, "shop_id"))
                && (type.equals("5") ? str(r, "type").compareTo("5") >= 0 : type.equals(str(r, "type"))))) {
            rows.add(0, MyApi.returnRow(store, ret));
        }
        return ShopStaff.page(request, rows);
    }

    /** The manager's earning on an order: the platform's part of its lines times his ratio. */
    static BigDecimal earning(Store store, JsonObject regional, JsonObject order) {
        BigDecimal part = BigDecimal.ZERO;
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
            BigDecimal amount = new BigDecimal(str(line, "single_price")).multiply(new BigDecimal(str(line, "number")));
            part = part.add(amount.multiply(new BigDecimal(goods == null ? "0" : proportion(goods))).divide(HUNDRED));
        }
        String ratio = str(regional, "royalty_ratio").isEmpty() ? "0" : str(regional, "royalty_ratio");
        return part.multiply(new BigDecimal(ratio)).divide(HUNDRED).setScale(2, RoundingMode.HALF_UP);
    }

    /** What the manager can draw: his earnings on received orders less what he has withdrawn. */
    static BigDecimal drawable(Store store, String userId, JsonObject regional) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject order : store.filter("orders", o -> serves(regional, str(o, "shop_id"))
                && RECEIVED.contains(str(o, "is_status")))) {
            sum = sum.add(earning(store, regional, order));
        }
        for (JsonObject cash : store.filter("withdrawals", w -> userId.equals(str(w, "user_id"))
                && "regional".equals(str(w, "kind")))) {
            sum = sum.subtract(new BigDecimal(str(cash, "money"))).subtract(new BigDecimal(str(cash, "service")));
        }
        return sum;
    }

    /**
     * user_id, business_start, business_end (yyyyMMdd, either may be empty), page: the earnings on
     * the paid orders of the manager's shops in those days, newest first (StatisticsBean): their
     * sum (estimated_amount), what he can draw (royalty_amount) and a page of them (record).
     */
    static JsonObject statistics(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject regional = manager(store, userId);
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        String from = request.param("business_start");
        String to = request.param("business_end");
        List<JsonObject> records = new ArrayList<>();
        BigDecimal estimated = BigDecimal.ZERO;
        for (JsonObject order : store.filter("orders", o -> serves(regional, str(o, "shop_id"))
                && PAID.contains(str(o, "is_status")) && !str(o, "is_status").isEmpty())) {
            Instant time = Instant.ofEpochSecond(Long.parseLong(str(order, "add_time")));
            String day = DAY.format(time.atZone(ZONE).toLocalDate());
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) {
                continue;
            }
            BigDecimal earning = earning(store, regional, order);
            JsonObject shop = store.find("shops", "shop_id", str(order, "shop_id"));
            JsonObject record = new JsonObject();
            record.addProperty("logo", str(shop, "logo"));
            record.addProperty("name", str(shop, "name"));
            record.addProperty("regional_price", earning.toPlainString());
            record.addProperty("add_time", TIME.format(time));
            records.add(0, record);
            estimated = estimated.add(earning);
        }
        JsonObject result = new JsonObject();
        result.addProperty("estimated_amount", estimated.setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.addProperty("royalty_amount", drawable(store, userId, regional).setScale(2, RoundingMode.HALF_UP).toPlainString());
        JsonArray page = new JsonArray();
        ShopStaff.slice(request, records).forEach(page::add);
        result.add("record", page);
        return Reply.ok("获取成功", result);
    }

    /**
     * user_id, bank, bank_name, name, number, id_card, money, operation: as Wallet/confirm_cash,
     * from what the manager can draw; "cost" tells the fee, "cash" withdraws.
     */
    static JsonObject confirmCash(Request request, Store store) {
        JsonObject regional = manager(store, request.param("user_id"));
        if (regional == null) {
            return Reply.fail("您还不是区域经理");
        }
        return WalletApi.withdraw(request, store, drawable(store, request.param("user_id"), regional), "regional",
                total -> { });
    }

    /** Today in the backend's zone. */
    static LocalDate today() {
        return LocalDate.now(ZONE);
    }
}
