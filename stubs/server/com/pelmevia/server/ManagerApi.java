/*
 * Part of the stand-in for the shop's backend (see Server). The Manager controller: the platform
 * administrator's work (users with role "admin"): the regional manager applications (approving one
 * with the shops he will serve, or refusing it with a reason), the managers and their royalty
 * ratios, every shop's goods and their cost proportions, platform coupons, the dividend and the
 * points settings (collection settings, one record). See RegionalApi for the applications.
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
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ManagerApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(RegionalApi.ZONE);

    private ManagerApi() {
    }

    public static void register(Routes routes) {
        routes.add("Manager/examine", admin(ManagerApi::examine));
        routes.add("Manager/regional_details", admin(ManagerApi::regionalDetails));
        routes.add("Manager/examine_operation", admin(ManagerApi::examineOperation));
        routes.add("Manager/regional_lists", admin(ManagerApi::regionalLists));
        routes.add("Manager/royalty_ratio", admin(ManagerApi::royaltyRatio));
        routes.add("Manager/shop_lists", admin((request, store) -> RegionalApi.shopPage(request, store,
                store.where("shops", "is_check", "2"))));
        routes.add("Manager/goods_lists", admin(RegionalApi::goodsPage));
        routes.add("Manager/cost_proportion", ManagerApi::costProportion);
        routes.add("Manager/batch_cost_proportion", admin((request, store) -> RegionalApi.setProportion(
                store.where("goods", "shop_id", request.param("shop_id")), request.param("cost_proportion"))));
        routes.add("Manager/add_coupon", admin((request, store) -> ShopCouponApi.publish(request, store, "0", "平台通用券")));
        routes.add("Manager/bonus", admin(ManagerApi::bonus));
        routes.add("Manager/integral", admin(ManagerApi::integral));
    }

    /** The route for administrators only (user_id). */
    private static Routes.Route admin(Routes.Route route) {
        return (request, store) -> {
            JsonObject user = store.find("users", "user_id", request.param("user_id"));
            return user != null && "admin".equals(str(user, "role")) ? route.handle(request, store) : Reply.fail("无权操作");
        };
    }

    /** The users with an application in that state. */
    private static List<JsonObject> applicants(Store store, String state) {
        return store.filter("users", u -> u.has("regional") && state.equals(str(u.getAsJsonObject("regional"), "is_check")));
    }

    /** ExamineBean: the applicant's id, the application's number, name, phone, date and royalty ratio. */
    private static JsonObject examineRow(JsonObject user) {
        JsonObject regional = user.getAsJsonObject("regional");
        JsonObject row = new JsonObject();
        row.addProperty("regional_user_id", str(user, "user_id"));
        for (String field : new String[]{"number", "name", "phone"}) {
            row.addProperty(field, str(regional, field));
        }
        row.addProperty("add_time", TIME.format(Instant.ofEpochSecond(Long.parseLong(str(regional, "add_time")))));
        row.addProperty("royalty_ratio", str(regional, "royalty_ratio").isEmpty() ? "0" : str(regional, "royalty_ratio"));
        return row;
    }

    /** user_id, page: the applications waiting, newest first. */
    static JsonObject examine(Request request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : applicants(store, "1")) {
            rows.add(0, examineRow(user));
        }
        return ShopStaff.page(request, rows);
    }

    /** user_id, regional_user_id: an application (RegionalDetailsBean) with the shops it asks for. */
    static JsonObject regionalDetails(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("regional_user_id"));
        if (user == null || !user.has("regional")) {
            return Reply.fail("申请不存在");
        }
        JsonObject regional = user.getAsJsonObject("regional");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement id : regional.getAsJsonArray("shop_id")) {
            JsonObject shop = store.find("shops", "shop_id", id.getAsString());
            if (shop != null) {
                shops.add(shop);
            }
        }
        return Reply.ok("获取成功", RegionalApi.detailsOf(store, str(user, "user_id"), regional, shops, false));
    }

    /**
     * user_id, regional_user_id, operation, shop_id (a JSON array of ids), reason: "agree"
     * approves the waiting application with the shops he will serve (he becomes a regional
     * manager), "refuse" refuses it with the reason.
     */
    static JsonObject examineOperation(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("regional_user_id"));
        JsonObject regional = user == null ? null : user.getAsJsonObject("regional");
        if (regional == null || !"1".equals(str(regional, "is_check"))) {
            return Reply.fail("该申请不在审核中");
        }
        if ("agree".equals(request.param("operation"))) {
            JsonArray shops = new JsonArray();
            if (!request.param("shop_id").isEmpty()) {
                for (JsonElement id : JsonParser.parseString(request.param("shop_id")).getAsJsonArray()) {
                    shops.add(id.getAsString());
                }
            }
            if (shops.size() == 0) {
                return Reply.fail("请选择管理的商家");
            }
            regional.add("shops", shops);
            regional.addProperty("is_check", "2");
            regional.addProperty("royalty_ratio", "0");
            user.addProperty("role", "regional");
        } else if ("refuse".equals(request.param("operation"))) {
            if (request.param("reason").trim().isEmpty()) {
                return Reply.fail("请填写拒绝理由");
            }
            regional.addProperty("is_check", "3");
            regional.addProperty("reason", request.param("reason").trim());
        } else {
            return Reply.fail("操作错误");
        }
        return Reply.ok("操作成功");
    }

    /** user_id, search, page: the regional managers whose name or phone holds the search. */
    static JsonObject regionalLists(Request request, Store store) {
        String search = request.param("search").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : applicants(store, "2")) {
            JsonObject regional = user.getAsJsonObject("regional");
            if (str(regional, "name").contains(search) || str(regional, "phone").contains(search)) {
                rows.add(examineRow(user));
            }
        }
        return ShopStaff.page(request, rows);
    }

    /** user_id, regional_user_id ("" for every manager), royalty_ratio (1 to 100). */
    static JsonObject royaltyRatio(Request request, Store store) {
        String ratio = request.param("royalty_ratio");
        if (!ratio.matches("[1-9]\\d?|100")) {
            return Reply.fail("提成比例请填写1-100之间的数值");
        }
        String id = request.param("regional_user_id");
        List<JsonObject> managers = applicants(store, "2");
        managers.removeIf(u -> !id.isEmpty() && !id.equals(str(u, "user_id")));
        if (managers.isEmpty()) {
            return Reply.fail("区域经理不存在");
        }
        managers.forEach(u -> u.getAsJsonObject("regional").addProperty("royalty_ratio", ratio));
        return Reply.ok("设置成功");
    }

    /**
     * user_id, goods_id, cost_proportion: one goods item's proportion, set by an administrator or
     * by the regional manager who serves its shop.
     */
    static JsonObject costProportion(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (user == null || goods == null || !"admin".equals(str(user, "role"))
                && !RegionalApi.serves(RegionalApi.manager(store, str(user, "user_id")), str(goods, "shop_id"))) {
            return Reply.fail("无权操作该商品");
        }
        List<JsonObject> one = new ArrayList<>();
        one.add(goods);
        return RegionalApi.setProportion(one, request.param("cost_proportion"));
    }

    /** The settings record (collection settings), made empty when the seed has none. */
    private static JsonObject settings(Store store) {
        if (store.all("settings").size() == 0) {
            store.all("settings").add(new JsonObject());
        }
        return store.all("settings").get(0).getAsJsonObject();
    }

    /**
     * user_id, day (a number of days, "7天" as the spinner gives it), bonus_proportion (0 to 100,
     * empty to keep it): the dividend (ManagerBonusBean): the paid orders' takings today and in the
     * last days, the platform's revenue in those days (its cost proportion of each line), the
     * percentage of it paid out and that sum, every user's points and what one point gets.
     */
    static JsonObject bonus(Request request, Store store) {
        JsonObject settings = settings(store);
        String proportion = request.param("bonus_proportion");
        if (!proportion.isEmpty()) {
            if (!proportion.matches("\\d|[1-9]\\d|100")) {
                return Reply.fail("请输入0-100的整数");
            }
            settings.addProperty("bonus_proportion", proportion);
        }
        proportion = str(settings, "bonus_proportion").isEmpty() ? "0" : str(settings, "bonus_proportion");
        String digits = request.param("day").replaceAll("\\D.*$", "");
        int days = digits.isEmpty() ? 8 : Integer.parseInt(digits);
        LocalDate today = RegionalApi.today();
        BigDecimal takingsToday = BigDecimal.ZERO;
        BigDecimal takings = BigDecimal.ZERO;
        BigDecimal revenue = BigDecimal.ZERO;
        for (JsonObject order : store.filter("orders", o -> "23456".contains(str(o, "is_status")) && !str(o, "is_status").isEmpty())) {
            LocalDate day = Instant.ofEpochSecond(Long.parseLong(str(order, "add_time"))).atZone(RegionalApi.ZONE).toLocalDate();
            BigDecimal paid = new BigDecimal(str(order, "pay_price"));
            if (day.equals(today)) {
                takingsToday = takingsToday.add(paid);
            }
            if (day.isAfter(today.minusDays(days))) {
                takings = takings.add(paid);
                for (JsonElement e : order.getAsJsonArray("goods")) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
                    revenue = revenue.add(new BigDecimal(str(line, "single_price")).multiply(new BigDecimal(str(line, "number")))
                            .multiply(new BigDecimal(goods == null ? "0" : RegionalApi.proportion(goods))).divide(new BigDecimal(100)));
                }
            }
        }
        BigDecimal payout = revenue.multiply(new BigDecimal(proportion)).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
        long points = 0;
        for (JsonElement e : store.all("users")) {
            String integral = str(e.getAsJsonObject(), "integral");
            points += integral.isEmpty() ? 0 : Long.parseLong(integral);
        }
        JsonObject result = new JsonObject();
        result.addProperty("today", takingsToday.setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.addProperty("day", String.valueOf(days));
        result.addProperty("day_today", takings.setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.addProperty("revenue", revenue.setScale(2, RoundingMode.HALF_UP).toPlainString());
        result.addProperty("proportion", proportion);
        result.addProperty("proportion_price", payout.toPlainString());
        result.addProperty("integral", String.valueOf(points));
        result.addProperty("average_integral", points == 0 ? "0.0000"
                : payout.divide(new BigDecimal(points), 4, RoundingMode.DOWN).toPlainString());
        return Reply.ok(request.param("bonus_proportion").isEmpty() ? "获取成功" : "设置成功", result);
    }

    /**
     * user_id, share_integral_validity (days a shared point lasts), first_floor (points for the
     * first level of a share): both empty reads the settings (ManagerIntegralBean), else sets them.
     */
    static JsonObject integral(Request request, Store store) {
        JsonObject settings = settings(store);
        String validity = request.param("share_integral_validity");
        String firstFloor = request.param("first_floor");
        if (!validity.isEmpty() || !firstFloor.isEmpty()) {
            if (!validity.matches("[1-9]\\d*") || !firstFloor.matches("\\d+")) {
                return Reply.fail("请填写正确的有效期和积分");
            }
            settings.addProperty("share_integral_validity", validity);
            settings.addProperty("first_floor", firstFloor);
        }
        JsonObject result = new JsonObject();
        result.addProperty("share_integral_validity", str(settings, "share_integral_validity"));
        result.addProperty("first_floor", str(settings, "first_floor"));
        return Reply.ok(validity.isEmpty() && firstFloor.isEmpty() ? "获取成功" : "设置成功", result);
    }
}
