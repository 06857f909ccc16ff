/*
 * Part of the stand-in for the shop's backend (see Server). The My controller (and V3My, its newer
 * order routes): the counts on the mine tab and the customer's orders, over the collections orders
 * (is_status 1 awaiting payment, 2 awaiting delivery, 3 awaiting pickup, 4 awaiting receipt, 5
 * awaiting a review, 6 done, 7 cancelled, 8 in after-sales; user_del once the customer deleted it;
 * each goods line has its order_goods_id), order_logs (what happened to an order, at add_time in
 * seconds), returns (after-sales requests of one goods line, return_type 1 a refund, 2 a return of
 * the goods; its type is where it stands, as ShopReturn keeps it: 1 to handle, 2 awaiting the
 * goods, 3 awaiting pick-up, 4 in arbitration, 5 handled), comments (a review of one goods line) and the user's
 * coupons (user_coupons, coupons).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.pelmevia.server.Store.str;

public final class MyApi {
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));
    private static final Map<String, String> PAY_WAYS = Map.of("1", "微信支付", "2", "支付宝支付", "3", "银联支付", "4", "余额支付");
    private static final Map<String, String> RETURN_STATES = Map.of("1", "待商家处理", "2", "待寄回商品",
            "3", "待商家取件", "4", "平台仲裁中");

    private MyApi() {
    }

    public static void register(Routes routes) {
        routes.add("My/order_num", MyApi::orderNum);
        routes.add("My/my_coupon", MyApi::myCoupon);
        routes.add("My/order_lists", MyApi::orderLists);
        routes.add("My/order_log", MyApi::orderLog);
        routes.add("My/operation", MyApi::operation);
        routes.add("My/V3operation", MyApi::returnGoods);
        routes.add("My/payment_order", MyApi::paymentOrder);
        routes.add("My/return_lists", MyApi::returnLists);
        routes.add("My/return_write", MyApi::returnWrite);
        routes.add("My/get_return_method", MyApi::returnMethods);
        routes.add("My/comment", MyApi::comment);
        routes.add("V3My/order_lists", MyApi::v3OrderLists);
        routes.add("V3My/V3Cancle_order", MyApi::v3Cancel);
        routes.add("V3My/V3del_order", MyApi::v3Delete);
        routes.add("V3My/V3order_detail", MyApi::v3Detail);
        routes.add("V3My/V3receipt", MyApi::v3Receipt);
        routes.add("V3My/V3refund", MyApi::v3Refund);
    }

    /** user_id: how many of the user's orders await payment, receipt and a review, and returns. */
    static JsonObject orderNum(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("waitpay_num", count(store, userId, "1"));
        counts.addProperty("waitshou_num", count(store, userId, "2", "3", "4"));
        counts.addProperty("waitpin_num", count(store, userId, "5"));
        counts.addProperty("afterservice_num", String.valueOf(store.where("returns", "user_id", userId).size()));
        return Reply.ok("获取成功", counts);
    }

    private static String count(Store store, String userId, String... statuses) {
        List<String> wanted = Arrays.asList(statuses);
        return String.valueOf(store.filter("orders",
                o -> userId.equals(str(o, "user_id")) && wanted.contains(str(o, "is_status"))).size());
    }

    /**
     * user_id, is_status (666 all, 4 every state awaiting receipt, else that state), page: one row
     * (AllOrderInfoBean) for each unpaid order with its shop and goods in lists_order, and one for
     * each goods line of the other orders (state 5: the lines not yet reviewed), newest first.
     */
    static JsonObject orderLists(Request request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : userOrders(store, request.param("user_id"), request.param("is_status"))) {
            if ("1".equals(str(order, "is_status"))) {
                JsonObject row = orderRow(store, order);
                JsonObject first = lines(order).get(0);
                row.addProperty("order_goods_id", str(first, "order_goods_id"));
                row.addProperty("goods_id", str(first, "goods_id"));
                rows.add(row);
                continue;
            }
            for (JsonObject line : lines(order)) {
                if ("5".equals(str(order, "is_status")) && store.find("comments", "order_goods_id", str(line, "order_goods_id")) != null) {
                    continue;
                }
                JsonObject row = orderRow(store, order);
                row.remove("lists_order");
                JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
                String total = lineTotal(line);
                for (String field : new String[]{"order_goods_id", "goods_id", "single_price", "number", "img", "name"}) {
                    row.addProperty(field, str(line, field));
                }
                row.addProperty("brand", goods == null ? "" : str(goods, "brand"));
                row.addProperty("model", goods == null ? "" : str(goods, "model"));
                row.addProperty("pay_price", total);
                row.addProperty("refund_price", total);
                rows.add(row);
            }
        }
        return page(rows, request.param("page"));
    }

    /** order_goods_id: its order's log (add_time in seconds, msg), oldest first. */
    static JsonObject orderLog(Request request, Store store) {
        JsonObject order = orderOfLine(store, request.param("order_goods_id"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        return Reply.list(store.where("order_logs", "order_id", str(order, "order_id")));
    }

    /**
     * order_goods_id, operation: details (OrderDetailsBean of the line), receipt or take (awaiting
     * delivery, pickup or receipt becomes awaiting a review), cancel (a refund of a paid order not
     * yet received, for cancel_reason), del (a done or cancelled order leaves the customer's lists).
     */
    static JsonObject operation(Request request, Store store) {
        String lineId = request.param("order_goods_id");
        JsonObject order = orderOfLine(store, lineId);
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        String status = str(order, "is_status");
        switch (request.param("operation")) {
            case "details":
                return Reply.ok("获取成功", details(store, order, lineId));
            case "receipt":
            case "take":
                if (!Arrays.asList("2", "3", "4").contains(status)) {
                    return Reply.fail("订单状态已改变");
                }
                setStatus(store, order, "5", "take".equals(request.param("operation")) ? "买家已提货" : "买家已确认收货");
                return Reply.ok("操作成功");
            case "cancel":
                if (!Arrays.asList("2", "3").contains(status)) {
                    return Reply.fail("订单状态已改变");
                }
                applyReturn(store, order, line(order, lineId), "1", request.param("cancel_reason"), new JsonArray());
                return Reply.ok("申请成功，等待商家处理");
            case "del":
                return delete(store, order);
            default:
                return Reply.fail("未知操作");
        }
    }

    /** order_goods_id, reason, refund_message: a request to return a delivered goods line. */
    static JsonObject returnGoods(Request request, Store store) {
        String lineId = request.param("order_goods_id");
        JsonObject order = orderOfLine(store, lineId);
        if (order == null || !Arrays.asList("2", "3", "4").contains(str(order, "is_status"))) {
            return Reply.fail("该订单不能申请售后");
        }
        applyReturn(store, order, line(order, lineId), "2", request.param("reason"), new JsonArray())
                .addProperty("refund_message", request.param("refund_message"));
        return Reply.ok("申请成功，等待商家处理");
    }

    /** order_no, operation cancel: an unpaid order is cancelled. */
    static JsonObject paymentOrder(Request request, Store store) {
        JsonObject order = store.find("orders", "order_no", request.param("order_no"));
        if (order == null || !"cancel".equals(request.param("operation"))) {
            return Reply.fail("订单不存在");
        }
        return cancel(store, order);
    }

    /**
     * user_id, page: the user's after-sales requests (ReturnListsBean, each line in after-sales:
     * is_status 8, is_return where it stands, type 1 a refund, 2 a return), newest first.
     */
    static JsonObject returnLists(Request request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> returns = store.where("returns", "user_id", request.param("user_id"));
        returns.sort(byId("return_id").reversed());
        for (JsonObject ret : returns) {
            rows.add(returnRow(store, ret));
        }
        return page(rows, request.param("page"));
    }

    /** An after-sales request as ReturnListsBean (is_status 8, is_return where it stands, type its kind). */
    static JsonObject returnRow(Store store, JsonObject ret) {
        JsonObject order = store.find("orders", "order_id", str(ret, "order_id"));
        JsonObject line = line(order, str(ret, "order_goods_id"));
        JsonObject row = new JsonObject();
        for (String field : new String[]{"order_goods_id", "name", "img", "single_price", "number"}) {
            row.addProperty(field, str(line, field));
        }
        row.addProperty("order_no", str(order, "order_no"));
        row.addProperty("shop_name", shopName(store, str(order, "shop_id")));
        row.addProperty("pay_price", lineTotal(line));
        row.addProperty("cancel_reason", str(ret, "cancel_reason"));
        row.add("return_voucher", ret.get("return_voucher"));
        row.addProperty("return_method", str(ret, "return_method"));
        row.addProperty("return_no", str(ret, "return_no"));
        row.addProperty("is_status", "8");
        row.addProperty("is_return", str(ret, "type"));
        row.addProperty("status_font", RETURN_STATES.getOrDefault(str(ret, "type"), ""));
        row.addProperty("type", str(ret, "return_type"));
        return row;
    }

    /**
     * order_goods_id, return_method, return_no, return_img (files): how the goods of the line's
     * latest request go back to the shop.
     */
    static JsonObject returnWrite(Request request, Store store) {
        List<JsonObject> returns = store.where("returns", "order_goods_id", request.param("order_goods_id"));
        if (returns.isEmpty()) {
            return Reply.fail("没有售后申请");
        }
        JsonObject ret = returns.get(returns.size() - 1);
        ret.addProperty("return_method", request.param("return_method"));
        ret.addProperty("return_no", request.param("return_no"));
        JsonArray images = new JsonArray();
        request.params("return_img").forEach(images::add);
        ret.add("return_img", images);
        log(store, str(ret, "order_id"), "买家已寄回商品（" + request.param("return_method") + "）");
        return Reply.ok("提交成功");
    }

    /** goods_id: the ways its shop takes goods back, as the goods holds them (a JSON array text). */
    static JsonObject returnMethods(Request request, Store store) {
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        String methods = str(goods, "return_method");
        return Reply.ok("获取成功", methods.isEmpty() ? new JsonArray() : JsonParser.parseString(methods));
    }

    /**
     * order_goods_id, score, content, img (files): the review of a line of an order awaiting one;
     * the order is done once every line has its review.
     */
    static JsonObject comment(Request request, Store store) {
        String lineId = request.param("order_goods_id");
        JsonObject order = orderOfLine(store, lineId);
        if (order == null || !"5".equals(str(order, "is_status"))) {
            return Reply.fail("该订单不能评价");
        }
        if (store.find("comments", "order_goods_id", lineId) != null) {
            return Reply.fail("已评价过了");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("order_id", str(order, "order_id"));
        comment.addProperty("order_goods_id", lineId);
        comment.addProperty("goods_id", str(line(order, lineId), "goods_id"));
        comment.addProperty("shop_id", str(order, "shop_id"));
        comment.addProperty("user_id", str(order, "user_id"));
        comment.addProperty("score", request.param("score"));
        comment.addProperty("content", request.param("content"));
        JsonArray images = new JsonArray();
        request.params("img").forEach(images::add);
        comment.add("img", images);
        comment.addProperty("reply", "");
        comment.addProperty("add_time", now());
        store.insert("comments", "comment_id", comment);
        boolean all = lines(order).stream()
                .allMatch(l -> store.find("comments", "order_goods_id", str(l, "order_goods_id")) != null);
        if (all) {
            setStatus(store, order, "6", "买家已评价，订单完成");
        }
        return Reply.ok("评价成功");
    }

    /** user_id, is_status (as My/order_lists), page: the orders (AllOrderBean), newest first. */
    static JsonObject v3OrderLists(Request request, Store store) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : userOrders(store, request.param("user_id"), request.param("is_status"))) {
            rows.add(orderRow(store, order));
        }
        return page(rows, request.param("page"));
    }

    /** order_id: an unpaid order is cancelled; gives its new is_status. */
    static JsonObject v3Cancel(Request request, Store store) {
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        return order == null ? Reply.fail("订单不存在") : cancel(store, order);
    }

    /** order_id: a done or cancelled order leaves the customer's lists. */
    static JsonObject v3Delete(Request request, Store store) {
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        return order == null ? Reply.fail("订单不存在") : delete(store, order);
    }

    /** order_id (shop_id): the order's details (OrderDetailBean). */
    static JsonObject v3Detail(Request request, Store store) {
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("order_no", str(order, "order_no"));
        detail.addProperty("order_time", time(str(order, "add_time")));
        detail.addProperty("pay_way", PAY_WAYS.getOrDefault(str(order, "pay_way"), ""));
        detail.addProperty("pay_time", str(order, "pay_time").isEmpty() ? "" : time(str(order, "pay_time")));
        detail.addProperty("pay_total", str(order, "pay_price"));
        detail.addProperty("platform_coupon_price", "0.00");
        detail.addProperty("platform_full_price", "0.00");
        JsonObject address = new JsonObject();
        for (String field : new String[]{"user_address_id", "consignee", "phone", "address", "addre_num"}) {
            address.addProperty(field, str(order, field));
        }
        detail.add("address", address);
        JsonArray log = new JsonArray();
        for (JsonObject entry : store.where("order_logs", "order_id", str(order, "order_id"))) {
            JsonObject item = new JsonObject();
            item.addProperty("msg", str(entry, "msg"));
            item.addProperty("add_time", time(str(entry, "add_time")));
            log.add(item);
        }
        detail.add("order_log", log);
        JsonObject shop = new JsonObject();
        shop.addProperty("shop_name", shopName(store, str(order, "shop_id")));
        shop.addProperty("subtotal", str(order, "pay_price"));
        shop.addProperty("shop_coupon_price", str(order, "coupon_money"));
        shop.addProperty("full_cut", "0.00");
        shop.addProperty("remark", str(order, "remark"));
        JsonObject distribution = new JsonObject();
        distribution.addProperty("value", deliverWay(order));
        shop.add("distribution", distribution);
        JsonObject rider = new JsonObject();
        rider.addProperty("latitude", "");
        shop.add("deliver_info", rider);
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines(order)) {
            JsonObject item = new JsonObject();
            item.addProperty("name", str(line, "name"));
            item.addProperty("img", str(line, "img"));
            item.addProperty("option_text", str(line, "option"));
            item.addProperty("single_price", str(line, "single_price"));
            item.addProperty("number", str(line, "number"));
            goods.add(item);
        }
        shop.add("goods_lists", goods);
        shop.add("surcharge", new JsonArray());
        JsonArray shops = new JsonArray();
        shops.add(shop);
        detail.add("shops", shops);
        return Reply.ok("获取成功", detail);
    }

    /** order_id (shop_id): the receipt of an order awaiting it; gives its new is_status. */
    static JsonObject v3Receipt(Request request, Store store) {
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        if (order == null || !Arrays.asList("2", "3", "4").contains(str(order, "is_status"))) {
            return Reply.fail("订单状态已改变");
        }
        setStatus(store, order, "5", "买家已确认收货");
        return status(order);
    }

    /** order_id, reason, voucher[] (files): a refund of every line of a paid order not yet reviewed. */
    static JsonObject v3Refund(Request request, Store store) {
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        if (order == null || !Arrays.asList("2", "3", "4").contains(str(order, "is_status"))) {
            return Reply.fail("该订单不能申请退款");
        }
        JsonArray vouchers = new JsonArray();
        request.params("voucher[]").forEach(vouchers::add);
        for (JsonObject line : lines(order)) {
            applyReturn(store, order, line, "1", request.param("reason"), vouchers);
        }
        return status(order);
    }

    /**
     * user_id, type ("shop" with shop_id: that shop's, "manager": the platform's, else all), page,
     * money (what the goods cost): the user's unused coupons (CouponChoseBean), ten a page, each
     * available (is_available 1) when not expired and money reaches its floor.
     */
    static JsonObject myCoupon(Request request, Store store) {
        String type = request.param("type");
        String shopId = "shop".equals(type) ? request.param("shop_id") : "manager".equals(type) ? "0" : null;
        double money = request.param("money").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(request.param("money"));
        String today = LocalDate.now().toString();
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonObject owned : store.where("user_coupons", "user_id", request.param("user_id"))) {
            JsonObject coupon = store.find("coupons", "coupon_id", str(owned, "coupon_id"));
            if (!"0".equals(str(owned, "is_use")) || shopId != null && !shopId.equals(str(coupon, "shop_id"))) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("coupon_id", str(coupon, "coupon_id"));
            bean.addProperty("money", str(coupon, "money"));
            bean.addProperty("condition", str(coupon, "full_money"));
            bean.addProperty("shop_name", str(coupon, "name"));
            bean.addProperty("validity", str(coupon, "end_time"));
            bean.addProperty("is_available", str(coupon, "end_time").compareTo(today) >= 0
                    && money >= Double.parseDouble(str(coupon, "full_money")) ? 1 : 0);
            coupons.add(bean);
        }
        int page = Math.max(1, Integer.parseInt(request.param("page")));
        return Reply.list(coupons.subList(Math.min(coupons.size(), (page - 1) * PAGE_SIZE), Math.min(coupons.size(), page * PAGE_SIZE)));
    }

    // ---- the orders' data

    /** The user's orders not deleted, newest first, in the state(s) is_status names. */
    private static List<JsonObject> userOrders(Store store, String userId, String isStatus) {
        List<String> wanted = "4".equals(isStatus) ? Arrays.asList("2", "3", "4") : Arrays.asList(isStatus);
        List<JsonObject> orders = store.filter("orders", o -> userId.equals(str(o, "user_id"))
                && !"1".equals(str(o, "user_del")) && ("666".equals(isStatus) || wanted.contains(str(o, "is_status"))));
        orders.sort(byId("order_id").reversed());
        return orders;
    }

    /** An order as a list row: its ids, price, state and its shop with the goods lines. */
    private static JsonObject orderRow(Store store, JsonObject order) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"order_id", "order_no", "pay_price", "is_status", "shop_id"}) {
            row.addProperty(field, str(order, field));
        }
        String shopName = shopName(store, str(order, "shop_id"));
        row.addProperty("shop_name", shopName);
        JsonObject shop = new JsonObject();
        shop.addProperty("shop_id", str(order, "shop_id"));
        shop.addProperty("shop_name", shopName);
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines(order)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"goods_id", "order_goods_id", "name", "img"}) {
                item.addProperty(field, str(line, field));
            }
            item.addProperty("is_status", str(order, "is_status"));
            goods.add(item);
        }
        shop.add("lists", goods);
        JsonArray shops = new JsonArray();
        shops.add(shop);
        row.add("lists_order", shops);
        return row;
    }

    /** One goods line of an order with its order's figures (OrderDetailsBean). */
    static JsonObject details(Store store, JsonObject order, String lineId) {
        JsonObject line = line(order, lineId);
        JsonObject details = new JsonObject();
        details.addProperty("order_no", str(order, "order_no"));
        details.addProperty("add_time", time(str(order, "add_time")));
        details.addProperty("shop_name", shopName(store, str(order, "shop_id")));
        details.addProperty("name", str(line, "name"));
        details.addProperty("img", str(line, "img"));
        details.addProperty("keywords", str(line, "option"));
        details.addProperty("single_price", str(line, "single_price"));
        details.addProperty("number", str(line, "number"));
        details.addProperty("sale_price", str(order, "goods_price"));
        details.addProperty("full_price", "0.00");
        details.addProperty("coupon_price", str(order, "coupon_money"));
        details.addProperty("deliver", deliverWay(order));
        details.addProperty("deliver_price", str(order, "freight"));
        for (String field : new String[]{"pay_price", "consignee", "phone", "address", "addre_num", "remark"}) {
            details.addProperty(field, str(order, field));
        }
        details.add("surchange", new JsonArray());
        return details;
    }

    private static JsonObject cancel(Store store, JsonObject order) {
        if (!"1".equals(str(order, "is_status"))) {
            return Reply.fail("订单状态已改变");
        }
        setStatus(store, order, "7", "订单已取消");
        return status(order);
    }

    private static JsonObject delete(Store store, JsonObject order) {
        if (!Arrays.asList("6", "7").contains(str(order, "is_status"))) {
            return Reply.fail("该订单不能删除");
        }
        order.addProperty("user_del", "1");
        return Reply.ok("删除成功");
    }

    /** A request (return_type 1 refund, 2 return) for one line, to handle: the order is in after-sales. */
    private static JsonObject applyReturn(Store store, JsonObject order, JsonObject line, String type, String reason, JsonArray vouchers) {
        JsonObject ret = new JsonObject();
        ret.addProperty("user_id", str(order, "user_id"));
        ret.addProperty("shop_id", str(order, "shop_id"));
        ret.addProperty("order_id", str(order, "order_id"));
        ret.addProperty("order_goods_id", str(line, "order_goods_id"));
        ret.addProperty("return_type", type);
        ret.addProperty("cancel_reason", reason);
        ret.add("return_voucher", vouchers);
        ret.addProperty("return_method", "");
        ret.addProperty("return_no", "");
        ret.addProperty("type", "1");
        ret.addProperty("add_time", now());
        String id = store.insert("returns", "return_id", ret);
        setStatus(store, order, "8", ("1".equals(type) ? "买家申请退款：" : "买家申请退货：") + reason);
        return store.find("returns", "return_id", id);
    }

    static void setStatus(Store store, JsonObject order, String status, String msg) {
        order.addProperty("is_status", status);
        log(store, str(order, "order_id"), msg);
    }

    private static void log(Store store, String orderId, String msg) {
        JsonObject entry = new JsonObject();
        entry.addProperty("order_id", orderId);
        entry.addProperty("add_time", now());
        entry.addProperty("msg", msg);
        store.insert("order_logs", "log_id", entry);
    }

    private static JsonObject status(JsonObject order) {
        JsonObject status = new JsonObject();
        status.addProperty("is_status", str(order, "is_status"));
        return Reply.ok("操作成功", status);
    }

    private static List<JsonObject> lines(JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement line : order.getAsJsonArray("goods")) {
            lines.add(line.getAsJsonObject());
        }
        return lines;
    }

    static JsonObject line(JsonObject order, String lineId) {
        return lines(order).stream().filter(l -> lineId.equals(str(l, "order_goods_id"))).findFirst().orElse(null);
    }

    /** The order holding the goods line, or null. */
    static JsonObject orderOfLine(Store store, String lineId) {
        List<JsonObject> found = store.filter("orders", o -> line(o, lineId) != null);
        return found.isEmpty() ? null : found.get(0);
    }

    static String lineTotal(JsonObject line) {
        return new BigDecimal(str(line, "single_price")).multiply(new BigDecimal(str(line, "number"))).setScale(2).toPlainString();
    }

    private static String shopName(Store store, String shopId) {
        JsonObject shop = store.find("shops", "shop_id", shopId);
        return shop == null ? "" : str(shop, "name");
    }

    private static String deliverWay(JsonObject order) {
        return "5".equals(str(order, "deliver_way")) ? "商家配送" : "到店自取";
    }

    /** The page'th ten rows (page from 1); a page past the end fails, as the lists expect. */
    private static JsonObject page(List<JsonObject> rows, String page) {
        int from = (Math.max(1, Integer.parseInt(page.isEmpty() ? "1" : page)) - 1) * PAGE_SIZE;
        if (from > 0 && from >= rows.size()) {
            return Reply.fail("没有更多了");
        }
        return Reply.list(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }

    private static Comparator<JsonObject> byId(String idField) {
        return Comparator.comparingLong(o -> Long.parseLong(str(o, idField)));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    static String time(String seconds) {
        return TIME.format(Instant.ofEpochSecond(Long.parseLong(seconds)));
    }
}
