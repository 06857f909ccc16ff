/*
 * Part of the stand-in for the shop's backend (see Server). The ShopCart controller: the user's
 * cart, ordering from it or one goods at once, paying, and an order's goods bought again, over
 * the collections carts, goods, groups, shops, addresses, coupons, user_coupons, orders, users and wallet_logs. A shop's delivery
 * options are self pickup (type "1") and the shop's own delivery (type "5", within its
 * deliver_range km of the address and from its min_price on, free from gratis_price on). An order
 * starts awaiting payment (is_status "1"); paying from the balance makes it paid ("2"), the other
 * ways only hand back what their payment kit needs.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pelmevia.server.Store.str;
import static com.pelmevia.server.WalletApi.money;

public final class ShopCartApi {
    private ShopCartApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopCart/lists", ShopCartApi::lists);
        routes.add("ShopCart/edit", ShopCartApi::edit);
        routes.add("ShopCart/del_cart", ShopCartApi::delCart);
        routes.add("ShopCart/order_get", ShopCartApi::orderGet);
        routes.add("ShopCart/order_submit", ShopCartApi::orderSubmit);
        routes.add("ShopCart/get_buy", ShopCartApi::getBuy);
        routes.add("ShopCart/buy_now", ShopCartApi::buyNow);
        routes.add("ShopCart/pay", ShopCartApi::pay);
        routes.add("ShopCart/rebuy", ShopCartApi::rebuy);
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

    /** cart_id, number: changes how many of the goods the cart holds (1 up to the stock). */
    static JsonObject edit(Request request, Store store) {
        JsonObject cart = store.find("carts", "cart_id", request.param("cart_id"));
        if (cart == null) {
            return Reply.fail("购物车商品不存在");
        }
        int number = Integer.parseInt(request.param("number"));
        if (number < 1) {
            return Reply.fail("数量不能小于1");
        }
        JsonObject goods = store.find("goods", "goods_id", str(cart, "goods_id"));
        if (number > Integer.parseInt(str(sku(goods, str(cart, "sku_id")), "stock"))) {
            return Reply.fail("库存不足");
        }
        cart.addProperty("number", String.valueOf(number));
        return Reply.ok("修改成功");
    }

    /** cart_id: a JSON array of cart ids; takes those goods out of the cart. */
    static JsonObject delCart(Request request, Store store) {
        for (JsonElement id : JsonParser.parseString(request.param("cart_id")).getAsJsonArray()) {
            store.remove("carts", "cart_id", id.getAsString());
        }
        return Reply.ok("删除成功");
    }

    /**
     * user_id, cart_ids ([{shop_id, cart_ids}]), user_address_id: per shop (OrderGetBean) its goods,
     * their sum, the delivery fee when the shop delivers and whether every goods can still be had.
     */
    static JsonObject orderGet(Request request, Store store) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(request.param("cart_ids")).getAsJsonArray()) {
            JsonObject group = e.getAsJsonObject();
            JsonObject shop = store.find("shops", "shop_id", str(group, "shop_id"));
            BigDecimal total = BigDecimal.ZERO;
            boolean available = true;
            JsonArray goodsLists = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("cart_ids")) {
                JsonObject cart = store.find("carts", "cart_id", id.getAsString());
                if (cart == null) {
                    return Reply.fail("购物车商品不存在");
                }
                JsonObject goods = store.find("goods", "goods_id", str(cart, "goods_id"));
                JsonObject sku = sku(goods, str(cart, "sku_id"));
                int number = Integer.parseInt(str(cart, "number"));
                available &= onSale(goods, sku, number);
                total = total.add(new BigDecimal(str(sku, "sale_price")).multiply(BigDecimal.valueOf(number)));
                JsonObject item = new JsonObject();
                item.addProperty("cart_id", str(cart, "cart_id"));
                item.addProperty("img", str(goods, "img"));
                item.addProperty("name", str(goods, "name"));
                item.addProperty("sale_price", str(sku, "sale_price"));
                item.addProperty("number", String.valueOf(number));
                item.addProperty("standard", str(cart, "option"));
                item.addProperty("deliver", delivers(shop) ? "商家配送" : "到店自取");
                goodsLists.add(item);
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("shop_id", str(shop, "shop_id"));
            bean.addProperty("shop_name", str(shop, "name"));
            bean.addProperty("total", money(total));
            bean.addProperty("full_cut", "0.00");
            bean.addProperty("deliver_price", money(delivers(shop) ? freight(shop, total) : BigDecimal.ZERO));
            bean.addProperty("is_continue", available ? "1" : "0");
            bean.add("surchange", new JsonArray());
            bean.add("goods_lists", goodsLists);
            shops.add(bean);
        }
        return Reply.list(shops);
    }

    /**
     * user_id, user_address_id, consignee, phone, address, addre_num, cart_json ([{shop_id,
     * cart_ids, coupon_id, remark}]), platform_coupon_id: an order per shop from those cart goods,
     * which leave the cart; answers "order ids&the number to pay".
     */
    static JsonObject orderSubmit(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject address = store.find("addresses", "user_address_id", request.param("user_address_id"));
        if (address == null) {
            return Reply.fail("请您设置收货地址");
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(request.param("cart_json")).getAsJsonArray()) {
            JsonObject group = e.getAsJsonObject();
            JsonObject shop = store.find("shops", "shop_id", str(group, "shop_id"));
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement id : group.getAsJsonArray("cart_ids")) {
                JsonObject cart = store.find("carts", "cart_id", id.getAsString());
                if (cart == null) {
                    return Reply.fail("购物车商品不存在");
                }
                lines.add(line(store, cart));
            }
            String type = delivers(shop) ? "5" : "1";
            orders.add(order(store, userId, shop, address, lines, type, str(group, "coupon_id"), str(group, "remark")));
        }
        usePlatformCoupon(store, userId, request.param("platform_coupon_id"), orders);
        for (JsonElement e : JsonParser.parseString(request.param("cart_json")).getAsJsonArray()) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("cart_ids")) {
                store.remove("carts", "cart_id", id.getAsString());
            }
        }
        return Reply.ok("下单成功", new JsonPrimitive(orderIds(orders) + "&" + payNumber(orders)));
    }

    /**
     * goods_id, goods_num, deliver (the chosen delivery option), goods_group_id (a group buy or
     * grab: its price), user_id, user_address_id, address, shop_id: what buying that goods costs
     * (GetBuyBean).
     */
    static JsonObject getBuy(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        int number = Integer.parseInt(request.param("goods_num"));
        if (goods == null || !onSale(goods, goods, number)) {
            return Reply.fail("商品已下架或库存不足");
        }
        JsonObject group = IndexInfosApi.group(store, str(goods, "goods_id"), request.param("goods_group_id"));
        if (group != null) {
            JsonArray members = group.getAsJsonArray("members");
            if (members.contains(new JsonPrimitive(userId)) || userId.equals(str(group, "user_id"))) {
                return Reply.fail("您已参加该团购");
            }
            if (members.size() >= Integer.parseInt(str(group, "people"))) {
                return Reply.fail("该团购人数已满");
            }
        }
        BigDecimal price = price(store, goods, request.param("goods_group_id"));
        BigDecimal sum = price.multiply(BigDecimal.valueOf(number));
        JsonObject shop = store.find("shops", "shop_id", str(goods, "shop_id"));
        BigDecimal freight = "5".equals(type(request.param("deliver"))) ? freight(shop, sum) : BigDecimal.ZERO;
        JsonObject bean = new JsonObject();
        bean.addProperty("number", String.valueOf(number));
        bean.addProperty("sale_price", money(price));
        bean.addProperty("full_price", "0");
        bean.addProperty("deliver_price", money(freight));
        bean.addProperty("pay_price", money(sum.add(freight)));
        bean.add("surcharges", new JsonArray());
        bean.addProperty("option_txt", group == null ? "" : str(group, "people") + "人团");
        bean.addProperty("sales_txt", "已售" + str(goods, "sales"));
        return Reply.ok("获取成功", bean);
    }

    /**
     * user_id, user_address_id, goods_id, number, deliver ({deliver: the delivery option}),
     * shop_coupon_id, platform_coupon_id, goods_group_id, remarks ...: an order for that goods;
     * answers "order id&order number".
     */
    static JsonObject buyNow(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        int number = Integer.parseInt(request.param("number"));
        if (goods == null || !onSale(goods, goods, number)) {
            return Reply.fail("商品已下架或库存不足");
        }
        String type = type(str(JsonParser.parseString(request.param("deliver")).getAsJsonObject(), "deliver"));
        JsonObject address = store.find("addresses", "user_address_id", request.param("user_address_id"));
        if ("5".equals(type) && address == null) {
            return Reply.fail("请您设置收货地址");
        }
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", str(goods, "goods_id"));
        line.addProperty("name", str(goods, "name"));
        line.addProperty("img", str(goods, "img"));
        line.addProperty("option", "");
        line.addProperty("single_price", money(price(store, goods, request.param("goods_group_id"))));
        line.addProperty("number", String.valueOf(number));
        JsonObject shop = store.find("shops", "shop_id", str(goods, "shop_id"));
        List<JsonObject> orders = new ArrayList<>();
        orders.add(order(store, userId, shop, address, Collections.singletonList(line), type,
                request.param("shop_coupon_id"), request.param("remarks")));
        usePlatformCoupon(store, userId, request.param("platform_coupon_id"), orders);
        // An order of a group buy's goods joins the user to the group buy.
        JsonObject group = IndexInfosApi.group(store, str(goods, "goods_id"), request.param("goods_group_id"));
        if (group != null && !group.getAsJsonArray("members").contains(new JsonPrimitive(userId))) {
            group.getAsJsonArray("members").add(userId);
        }
        return Reply.ok("下单成功", new JsonPrimitive(orderIds(orders) + "&" + payNumber(orders)));
    }

    /**
     * type (1 WeChat, 2 Alipay, 3 UnionPay, 4 balance), order_no (an order's number or the number
     * that pays several), pay_password: from the balance, with the user's pay password, the orders
     * are paid and the balance spent; for the other ways, what their payment kit takes.
     */
    static JsonObject pay(Request request, Store store) {
        String no = request.param("order_no");
        List<JsonObject> orders = store.filter("orders", o -> "1".equals(str(o, "is_status"))
                && (no.equals(str(o, "order_no")) || no.equals(str(o, "pay_no"))));
        if (orders.isEmpty()) {
            return Reply.fail("订单不存在或已支付");
        }
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            amount = amount.add(new BigDecimal(str(order, "pay_price")));
        }
        JsonObject sign = new JsonObject();
        switch (request.param("type")) {
            case "4":
                JsonObject user = store.find("users", "user_id", str(orders.get(0), "user_id"));
                if (str(user, "pay_password").isEmpty()) {
                    return Reply.fail("请先设置支付密码");
                }
                if (!str(user, "pay_password").equals(request.param("pay_password"))) {
                    return Reply.fail("支付密码错误");
                }
                BigDecimal balance = new BigDecimal(str(user, "balance"));
                if (balance.compareTo(amount) < 0) {
                    return Reply.fail("余额不足");
                }
                user.addProperty("balance", money(balance.subtract(amount)));
                for (JsonObject order : orders) {
                    order.addProperty("is_status", "2");
                    order.addProperty("pay_way", "4");
                }
                JsonObject log = new JsonObject();
                log.addProperty("user_id", str(user, "user_id"));
                log.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
                log.addProperty("integral", "0");
                log.addProperty("bonus", "0.00");
                log.addProperty("balance", money(amount));
                store.insert("wallet_logs", "wallet_log_id", log);
                return Reply.ok("支付成功");
            case "1":
                // In this stub, appid, partnerid, noncestr and sign stay empty and prepayid is
                // only the order or pay number. WeChat Pay's app SDK instead needs a prepayid that
                // WeChat issues for the order and a merchant signature over these fields, so a
                // client cannot open a real WeChat payment from this reply.
                JsonObject app = new JsonObject();
                for (String field : new String[]{"appid", "partnerid", "noncestr", "sign"}) {
                    app.addProperty(field, "");
                }
                app.addProperty("prepayid", no);
                app.addProperty("_package", "Sign=WXPay");
                app.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                sign.add("app_request", app);
                break;
            case "2":
                // In this stub the Alipay order string is just the trade number and amount, with
                // no signature. The Alipay app SDK instead expects a full order string that the
                // merchant has signed, so it would refuse this one.
                sign.addProperty("sign", "out_trade_no=" + no + "&total_amount=" + money(amount));
                break;
            case "3":
                sign.addProperty("sign", no);
                break;
            default:
                return Reply.fail("支付方式错误");
        }
        JsonObject result = new JsonObject();
        result.add("sign", sign.has("sign") ? sign.get("sign") : sign);
        return Reply.ok("获取成功", result);
    }

    /** Whether the shop delivers (else the goods are picked up). */
    static boolean delivers(JsonObject shop) {
        return "1".equals(str(shop.getAsJsonObject("deliver"), "is_deliver"));
    }

    /** The shop's delivery fee for goods worth that much. */
    static BigDecimal freight(JsonObject shop, BigDecimal goods) {
        JsonObject deliver = shop.getAsJsonObject("deliver");
        BigDecimal gratis = new BigDecimal(str(deliver, "gratis_price"));
        return gratis.signum() > 0 && goods.compareTo(gratis) >= 0 ? BigDecimal.ZERO : new BigDecimal(str(deliver, "deliver_price"));
    }

    /** The shop's delivery options (ShopDeliveryBean), is_optional "1" where they can be chosen. */
    static JsonArray deliveries(JsonObject shop, JsonObject address, BigDecimal goods) {
        JsonObject deliver = shop.getAsJsonObject("deliver");
        JsonArray options = new JsonArray();
        if (delivers(shop)) {
            boolean near = address != null && IndexInfoApi.distance(new double[]{
                    Double.parseDouble(str(address, "lat_v")), Double.parseDouble(str(address, "lon_v"))}, shop)
                    <= Double.parseDouble(str(deliver, "deliver_range"));
            boolean enough = goods.compareTo(new BigDecimal(str(deliver, "min_price"))) >= 0;
            JsonObject option = option(shop, "5", "商家配送", near && enough);
            option.addProperty("base_price", str(deliver, "deliver_price"));
            option.addProperty("max_distance", str(deliver, "deliver_range"));
            option.addProperty("time", str(deliver, "deliver_time"));
            option.addProperty("min_price", str(deliver, "min_price"));
            option.addProperty("gratis_price", str(deliver, "gratis_price"));
            options.add(option);
        }
        if ("1".equals(str(deliver, "is_since"))) {
            options.add(option(shop, "1", "到店自取", true));
        }
        return options;
    }

    private static JsonObject option(JsonObject shop, String type, String value, boolean optional) {
        JsonObject option = new JsonObject();
        option.addProperty("id", type);
        option.addProperty("shop_id", str(shop, "shop_id"));
        option.addProperty("type", type);
        option.addProperty("value", value);
        option.addProperty("base_price", "0");
        option.addProperty("is_optional", optional ? "1" : "0");
        return option;
    }

    /** The type of a delivery option sent as JSON ("" for none). */
    static String type(String option) {
        return option.isEmpty() ? "" : str(JsonParser.parseString(option).getAsJsonObject(), "type");
    }

    /** Whether the goods is on sale with that many of the option in stock. */
    static boolean onSale(JsonObject goods, JsonObject sku, int number) {
        return "1".equals(str(goods, "status")) && number <= Integer.parseInt(str(sku, "stock"));
    }

    /** The goods' price, or the group buy's or grab's when one is named, else its running group buy's. */
    private static BigDecimal price(Store store, JsonObject goods, String groupId) {
        JsonObject group = IndexInfosApi.group(store, str(goods, "goods_id"), groupId);
        return new BigDecimal(group == null ? str(goods, "sale_price") : str(group, "group_price"));
    }

    /** An order line (the orders' goods) for a cart goods. */
    static JsonObject line(Store store, JsonObject cart) {
        JsonObject goods = store.find("goods", "goods_id", str(cart, "goods_id"));
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", str(goods, "goods_id"));
        line.addProperty("name", str(goods, "name"));
        line.addProperty("img", str(goods, "img"));
        line.addProperty("option", str(cart, "option"));
        line.addProperty("single_price", str(sku(goods, str(cart, "sku_id")), "sale_price"));
        line.addProperty("number", str(cart, "number"));
        return line;
    }

    /** The user's coupon of that id that is not used yet (joined with the coupon), or null. */
    static JsonObject coupon(Store store, String userId, String couponId) {
        for (JsonObject owned : store.where("user_coupons", "user_id", userId)) {
            if (couponId.equals(str(owned, "coupon_id")) && "0".equals(str(owned, "is_use"))) {
                return store.find("coupons", "coupon_id", couponId);
            }
        }
        return null;
    }

    /** Marks the user's coupon used. */
    private static void use(Store store, String userId, String couponId) {
        for (JsonObject owned : store.where("user_coupons", "user_id", userId)) {
            if (couponId.equals(str(owned, "coupon_id"))) {
                owned.addProperty("is_use", "1");
            }
        }
    }

    /**
     * Adds an order awaiting payment: the lines, the delivery fee of the delivery type, less the
     * user's shop coupon when it applies; gives the stored order.
     */
    static JsonObject order(Store store, String userId, JsonObject shop, JsonObject address, List<JsonObject> lines,
                            String deliverType, String couponId, String remark) {
        BigDecimal goods = BigDecimal.ZERO;
        JsonArray items = new JsonArray();
        int next = nextGoodsId(store);
        for (JsonObject line : lines) {
            goods = goods.add(new BigDecimal(str(line, "single_price")).multiply(new BigDecimal(str(line, "number"))));
            JsonObject item = line.deepCopy();
            item.addProperty("order_goods_id", String.valueOf(next++));
            items.add(item);
        }
        BigDecimal freight = "5".equals(deliverType) ? freight(shop, goods) : BigDecimal.ZERO;
        JsonObject coupon = coupon(store, userId, couponId);
        BigDecimal off = BigDecimal.ZERO;
        if (coupon != null && str(coupon, "shop_id").equals(str(shop, "shop_id"))
                && goods.compareTo(new BigDecimal(str(coupon, "full_money"))) >= 0) {
            off = new BigDecimal(str(coupon, "money"));
            use(store, userId, couponId);
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_no", "");
        order.addProperty("user_id", userId);
        order.addProperty("shop_id", str(shop, "shop_id"));
        order.addProperty("is_status", "1");
        order.addProperty("goods_price", money(goods));
        order.addProperty("freight", money(freight));
        order.addProperty("coupon_money", money(off));
        order.addProperty("pay_price", money(goods.subtract(off).max(BigDecimal.ZERO).add(freight)));
        order.addProperty("pay_way", "");
        order.addProperty("deliver_way", deliverType);
        order.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("remark", remark);
        for (String field : new String[]{"consignee", "phone", "address", "addre_num", "user_address_id"}) {
            order.addProperty(field, address == null ? "" : str(address, field));
        }
        order.add("goods", items);
        String id = store.insert("orders", "order_id", order);
        JsonObject stored = store.find("orders", "order_id", id);
        stored.addProperty("order_no", String.format("P%d%06d", LocalDate.now().getYear(), Long.parseLong(id)));
        return stored;
    }

    private static int nextGoodsId(Store store) {
        int max = 0;
        for (JsonElement order : store.all("orders")) {
            for (JsonElement item : order.getAsJsonObject().getAsJsonArray("goods")) {
                max = Math.max(max, Integer.parseInt(str(item.getAsJsonObject(), "order_goods_id")));
            }
        }
        return max + 1;
    }

    /**
     * Takes the user's platform coupon off the orders, the first first, when their goods together
     * reach its floor.
     */
    static void usePlatformCoupon(Store store, String userId, String couponId, List<JsonObject> orders) {
        JsonObject coupon = coupon(store, userId, couponId);
        BigDecimal goods = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            goods = goods.add(new BigDecimal(str(order, "goods_price")));
        }
        if (coupon == null || !"0".equals(str(coupon, "shop_id")) || goods.compareTo(new BigDecimal(str(coupon, "full_money"))) < 0) {
            return;
        }
        BigDecimal left = new BigDecimal(str(coupon, "money"));
        for (JsonObject order : orders) {
            BigDecimal pay = new BigDecimal(str(order, "pay_price"));
            BigDecimal off = left.min(pay);
            order.addProperty("coupon_money", money(new BigDecimal(str(order, "coupon_money")).add(off)));
            order.addProperty("pay_price", money(pay.subtract(off)));
            left = left.subtract(off);
        }
        use(store, userId, couponId);
    }

    static String orderIds(List<JsonObject> orders) {
        List<String> ids = new ArrayList<>();
        orders.forEach(o -> ids.add(str(o, "order_id")));
        return String.join(",", ids);
    }

    /** The number that pays the orders: the order's own, or for several a pay_no they all carry. */
    static String payNumber(List<JsonObject> orders) {
        if (orders.size() == 1) {
            return str(orders.get(0), "order_no");
        }
        String payNo = "T" + str(orders.get(0), "order_no").substring(1);
        orders.forEach(o -> o.addProperty("pay_no", payNo));
        return payNo;
    }

    /**
     * user_id, order_id (shop_id): the order's goods go into the user's cart again, each with the
     * option it was ordered with, added to the same goods and option already there.
     */
    static JsonObject rebuy(Request request, Store store) {
        String userId = request.param("user_id");
        JsonObject order = store.find("orders", "order_id", request.param("order_id"));
        if (order == null || !userId.equals(str(order, "user_id"))) {
            return Reply.fail("订单不存在");
        }
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = store.find("goods", "goods_id", str(line, "goods_id"));
            if (goods == null || !"1".equals(str(goods, "status"))) {
                return Reply.fail(str(line, "name") + "已下架");
            }
            String skuId = "";
            if (goods.has("skus")) {
                for (JsonElement sku : goods.getAsJsonArray("skus")) {
                    if (str(line, "option").equals(str(sku.getAsJsonObject(), "option"))) {
                        skuId = str(sku.getAsJsonObject(), "sku_id");
                    }
                }
            }
            String wantedSku = skuId;
            JsonObject cart = store.filter("carts", c -> userId.equals(str(c, "user_id"))
                    && str(line, "goods_id").equals(str(c, "goods_id")) && wantedSku.equals(str(c, "sku_id")))
                    .stream().findFirst().orElse(null);
            if (cart != null) {
                cart.addProperty("number", String.valueOf(Integer.parseInt(str(cart, "number")) + Integer.parseInt(str(line, "number"))));
                continue;
            }
            JsonObject added = new JsonObject();
            added.addProperty("user_id", userId);
            added.addProperty("shop_id", str(goods, "shop_id"));
            added.addProperty("goods_id", str(goods, "goods_id"));
            added.addProperty("sku_id", skuId);
            added.addProperty("option", str(line, "option"));
            added.addProperty("number", str(line, "number"));
            added.addProperty("select", "1");
            store.insert("carts", "cart_id", added);
        }
        return Reply.ok("添加购物车成功", new JsonObject());
    }

    /** The goods' option with that sku_id, or the goods itself when it has none. */
    static JsonObject sku(JsonObject goods, String skuId) {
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
