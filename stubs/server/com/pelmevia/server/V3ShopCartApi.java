/*
 * Part of the stand-in for the shop's backend (see Server). The V3ShopCart controller and
 * ShopCart/V3order_submit: the order being confirmed (a draft kept in the collection order_creates
 * under its order_create_id, made from cart goods or one goods bought at once) with its address,
 * each shop's delivery option and coupon and a platform coupon, computed again on every change;
 * submitting it makes an order per shop (see ShopCartApi).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.WalletApi.money;
import static com.pelmevia.server.Store.str;

public final class V3ShopCartApi {
    private V3ShopCartApi() {
    }

    public static void register(Routes routes) {
        routes.add("V3ShopCart/V3order_get", V3ShopCartApi::orderGet);
        routes.add("V3ShopCart/V3get_buy", V3ShopCartApi::getBuy);
        routes.add("V3ShopCart/V3get_shop_distribution", V3ShopCartApi::shopDistribution);
        routes.add("V3ShopCart/V3re_order_info", V3ShopCartApi::reOrderInfo);
        routes.add("ShopCart/V3order_submit", V3ShopCartApi::orderSubmit);
    }

    /** cart_ids ([{shop_id, cart_ids}]), user_id: a draft of those cart goods (ConfirmOrderBean). */
    static JsonObject orderGet(Request request, Store store) {
        JsonObject draft = draft(store, request.param("user_id"));
        for (JsonElement e : JsonParser.parseString(request.param("cart_ids")).getAsJsonArray()) {
            JsonObject group = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("cart_ids")) {
                JsonObject cart = store.find("carts", "cart_id", id.getAsString());
                if (cart == null) {
                    return Reply.fail("购物车商品不存在");
                }
                items.add(cart.deepCopy());
            }
            draft.getAsJsonArray("shops").add(shop(str(group, "shop_id"), items));
        }
        return save(store, draft);
    }

    /** user_id, goods_id, goods_num: a draft of that goods alone (ConfirmOrderBean). */
    static JsonObject getBuy(Request request, Store store) {
        JsonObject goods = store.find("goods", "goods_id", request.param("goods_id"));
        if (goods == null) {
            return Reply.fail("商品不存在");
        }
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", str(goods, "goods_id"));
        item.addProperty("number", request.param("goods_num"));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject draft = draft(store, request.param("user_id"));
        draft.getAsJsonArray("shops").add(shop(str(goods, "shop_id"), items));
        return save(store, draft);
    }

    /** shop_id, order_create_id: the shop's delivery options for the draft (ShopDeliveryBean). */
    static JsonObject shopDistribution(Request request, Store store) {
        JsonObject draft = store.find("order_creates", "order_create_id", request.param("order_create_id"));
        if (draft == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject shop = store.find("shops", "shop_id", request.param("shop_id"));
        List<JsonObject> options = new ArrayList<>();
        for (JsonElement e : ShopCartApi.deliveries(shop, address(store, draft), subtotal(store, part(draft, request.param("shop_id"))))) {
            options.add(e.getAsJsonObject());
        }
        return Reply.list(options);
    }

    /**
     * order_create_id and what changes (empty: unchanged): shop_id with distribution (the chosen
     * option) or coupon_id ("-1": none), user_address_id, platform_coupon_id ("-1": none); the
     * draft again (ConfirmOrderBean). A coupon must be the user's, unused, of that shop (or the
     * platform's) and its floor reached.
     */
    static JsonObject reOrderInfo(Request request, Store store) {
        JsonObject draft = store.find("order_creates", "order_create_id", request.param("order_create_id"));
        if (draft == null) {
            return Reply.fail("订单不存在");
        }
        String userId = str(draft, "user_id");
        JsonObject part = part(draft, request.param("shop_id"));
        if (!request.param("distribution").isEmpty()) {
            part.addProperty("distribution", ShopCartApi.type(request.param("distribution")));
        }
        String couponId = request.param("coupon_id");
        if (!couponId.isEmpty()) {
            if (!couponId.equals("-1") && !fits(store, userId, couponId, str(part, "shop_id"), subtotal(store, part))) {
                return Reply.fail("该优惠券不可用");
            }
            part.addProperty("coupon_id", couponId.equals("-1") ? "" : couponId);
        }
        String addressId = request.param("user_address_id");
        if (!addressId.isEmpty()) {
            JsonObject address = store.find("addresses", "user_address_id", addressId);
            if (address == null || !userId.equals(str(address, "user_id"))) {
                return Reply.fail("地址不存在");
            }
            draft.addProperty("user_address_id", addressId);
        }
        String platformId = request.param("platform_coupon_id");
        if (!platformId.isEmpty()) {
            BigDecimal goods = BigDecimal.ZERO;
            for (JsonElement e : draft.getAsJsonArray("shops")) {
                goods = goods.add(subtotal(store, e.getAsJsonObject()));
            }
            if (!platformId.equals("-1") && !fits(store, userId, platformId, "0", goods)) {
                return Reply.fail("该优惠券不可用");
            }
            draft.addProperty("platform_coupon_id", platformId.equals("-1") ? "" : platformId);
        }
        return Reply.ok("获取成功", bean(store, draft));
    }

    /**
     * order_id (the draft's order_create_id), user_id, remarks ([{shop_id, remark}]): an order per
     * shop with its chosen delivery and coupon and the platform coupon; the cart goods leave the
     * cart and the draft goes. Answers the number to pay (ConfirmOrderResultBean).
     */
    static JsonObject orderSubmit(Request request, Store store) {
        JsonObject draft = store.find("order_creates", "order_create_id", request.param("order_id"));
        if (draft == null) {
            return Reply.fail("订单不存在");
        }
        JsonObject bean = bean(store, draft);
        JsonObject address = address(store, draft);
        String userId = str(draft, "user_id");
        JsonArray remarks = JsonParser.parseString(request.param("remarks")).getAsJsonArray();
        List<JsonObject> orders = new ArrayList<>();
        JsonArray shops = bean.getAsJsonArray("shops");
        for (int i = 0; i < shops.size(); i++) {
            JsonObject shopBean = shops.get(i).getAsJsonObject();
            String type = str(shopBean.getAsJsonObject("distribution"), "type");
            if (type.isEmpty()) {
                return Reply.fail(str(shopBean, "shop_name") + " 未设置配送方式");
            }
            if ("5".equals(type) && address == null) {
                return Reply.fail("请选择收货地址");
            }
            JsonObject part = draft.getAsJsonArray("shops").get(i).getAsJsonObject();
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement item : part.getAsJsonArray("items")) {
                lines.add(ShopCartApi.line(store, item.getAsJsonObject()));
            }
            String remark = "";
            for (JsonElement e : remarks) {
                if (str(part, "shop_id").equals(str(e.getAsJsonObject(), "shop_id"))) {
                    remark = str(e.getAsJsonObject(), "remark");
                }
            }
            JsonObject shop = store.find("shops", "shop_id", str(part, "shop_id"));
            orders.add(ShopCartApi.order(store, userId, shop, address, lines, type, str(part, "coupon_id"), remark));
        }
        ShopCartApi.usePlatformCoupon(store, userId, str(draft, "platform_coupon_id"), orders);
        for (JsonElement part : draft.getAsJsonArray("shops")) {
            for (JsonElement item : part.getAsJsonObject().getAsJsonArray("items")) {
                store.remove("carts", "cart_id", str(item.getAsJsonObject(), "cart_id"));
            }
        }
        store.remove("order_creates", "order_create_id", str(draft, "order_create_id"));
        JsonObject result = new JsonObject();
        result.addProperty("order_no", ShopCartApi.payNumber(orders));
        return Reply.ok("下单成功", result);
    }

    /** A new draft of the user's with the default address, no shops yet. */
    private static JsonObject draft(Store store, String userId) {
        JsonObject draft = new JsonObject();
        draft.addProperty("user_id", userId);
        String addressId = "";
        for (JsonObject address : store.where("addresses", "user_id", userId)) {
            if (addressId.isEmpty() || "1".equals(str(address, "is_default"))) {
                addressId = str(address, "user_address_id");
            }
        }
        draft.addProperty("user_address_id", addressId);
        draft.addProperty("platform_coupon_id", "");
        draft.add("shops", new JsonArray());
        return draft;
    }

    private static JsonObject shop(String shopId, JsonArray items) {
        JsonObject part = new JsonObject();
        part.addProperty("shop_id", shopId);
        part.addProperty("distribution", "");
        part.addProperty("coupon_id", "");
        part.add("items", items);
        return part;
    }

    private static JsonObject save(Store store, JsonObject draft) {
        if (store.find("users", "user_id", str(draft, "user_id")) == null) {
            return Reply.fail("请先登录");
        }
        String id = store.insert("order_creates", "order_create_id", draft);
        return Reply.ok("获取成功", bean(store, store.find("order_creates", "order_create_id", id)));
    }

    private static JsonObject part(JsonObject draft, String shopId) {
        for (JsonElement part : draft.getAsJsonArray("shops")) {
            if (shopId.equals(str(part.getAsJsonObject(), "shop_id"))) {
                return part.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject address(Store store, JsonObject draft) {
        return store.find("addresses", "user_address_id", str(draft, "user_address_id"));
    }

    /** The goods and option of a draft's item (a cart goods, or a goods bought at once). */
    private static JsonObject[] goods(Store store, JsonObject item) {
        JsonObject goods = store.find("goods", "goods_id", str(item, "goods_id"));
        return new JsonObject[]{goods, ShopCartApi.sku(goods, str(item, "sku_id"))};
    }

    private static BigDecimal subtotal(Store store, JsonObject part) {
        BigDecimal sum = BigDecimal.ZERO;
        if (part.has("items")) {
            for (JsonElement e : part.getAsJsonArray("items")) {
                JsonObject sku = goods(store, e.getAsJsonObject())[1];
                sum = sum.add(new BigDecimal(str(sku, "sale_price")).multiply(new BigDecimal(str(e.getAsJsonObject(), "number"))));
            }
        }
        return sum;
    }

    private static boolean fits(Store store, String userId, String couponId, String shopId, BigDecimal goods) {
        JsonObject coupon = ShopCartApi.coupon(store, userId, couponId);
        return coupon != null && shopId.equals(str(coupon, "shop_id"))
                && goods.compareTo(new BigDecimal(str(coupon, "full_money"))) >= 0;
    }

    /** A coupon as the draft shows it (CouponOrder): none is an empty id and 0. */
    private static JsonObject couponOrder(Store store, String userId, String couponId) {
        JsonObject coupon = couponId.isEmpty() ? null : ShopCartApi.coupon(store, userId, couponId);
        JsonObject bean = new JsonObject();
        bean.addProperty("coupon_id", coupon == null ? "" : couponId);
        bean.addProperty("shop_name", coupon == null ? "" : str(coupon, "name"));
        bean.addProperty("money", coupon == null ? "0" : str(coupon, "money"));
        return bean;
    }

    /**
     * The draft as the confirm screen shows it (ConfirmOrderBean): the address, and per shop its
     * goods, delivery (the chosen option while it can be had, else the first that can, else none),
     * coupon and total; then the platform coupon and what all costs.
     */
    static JsonObject bean(Store store, JsonObject draft) {
        String userId = str(draft, "user_id");
        JsonObject address = address(store, draft);
        JsonArray shops = new JsonArray();
        BigDecimal all = BigDecimal.ZERO;
        for (JsonElement e : draft.getAsJsonArray("shops")) {
            JsonObject part = e.getAsJsonObject();
            JsonObject shop = store.find("shops", "shop_id", str(part, "shop_id"));
            JsonArray goodsLists = new JsonArray();
            boolean available = true;
            for (JsonElement i : part.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject[] goods = goods(store, item);
                int number = Integer.parseInt(str(item, "number"));
                available &= ShopCartApi.onSale(goods[0], goods[1], number);
                JsonObject bean = new JsonObject();
                bean.addProperty("name", str(goods[0], "name"));
                bean.addProperty("img", str(goods[0], "img"));
                bean.addProperty("option_text", str(item, "option"));
                bean.addProperty("number", String.valueOf(number));
                bean.addProperty("sale_price", str(goods[1], "sale_price"));
                bean.addProperty("stock", str(goods[1], "stock"));
                goodsLists.add(bean);
            }
            BigDecimal subtotal = subtotal(store, part);
            JsonObject chosen = null;
            for (JsonElement o : ShopCartApi.deliveries(shop, address, subtotal)) {
                JsonObject option = o.getAsJsonObject();
                if ("1".equals(str(option, "is_optional"))
                        && (chosen == null || str(option, "type").equals(str(part, "distribution")))) {
                    chosen = option;
                }
            }
            if (chosen == null) {
                chosen = new JsonObject();
                chosen.addProperty("value", "");
            }
            BigDecimal freight = "5".equals(str(chosen, "type")) ? ShopCartApi.freight(shop, subtotal) : BigDecimal.ZERO;
            JsonObject coupon = couponOrder(store, userId, str(part, "coupon_id"));
            BigDecimal total = subtotal.subtract(new BigDecimal(str(coupon, "money"))).max(BigDecimal.ZERO).add(freight);
            all = all.add(total);
            JsonObject fullText = new JsonObject();
            fullText.addProperty("type", "");
            fullText.addProperty("txt", "");
            JsonObject bean = new JsonObject();
            bean.addProperty("shop_id", str(shop, "shop_id"));
            bean.addProperty("shop_name", str(shop, "name"));
            bean.addProperty("distance", address == null ? "" : IndexInfoApi.km(IndexInfoApi.distance(new double[]{
                    Double.parseDouble(str(address, "lat_v")), Double.parseDouble(str(address, "lon_v"))}, shop)));
            bean.addProperty("is_continue", available ? "1" : "0");
            bean.addProperty("subtotal", money(subtotal));
            bean.addProperty("full_cut", "0.00");
            bean.addProperty("total", money(total));
            bean.add("full_text", fullText);
            bean.add("coupon", coupon);
            bean.add("distribution", chosen);
            bean.add("goods_lists", goodsLists);
            bean.add("surcharge", new JsonArray());
            shops.add(bean);
        }
        JsonObject platformCoupon = couponOrder(store, userId, str(draft, "platform_coupon_id"));
        JsonObject discount = new JsonObject();
        discount.addProperty("full_text", "");
        discount.addProperty("full_cut", "0.00");
        JsonObject addressBean = new JsonObject();
        for (String field : new String[]{"user_address_id", "consignee", "phone", "address", "addre_num", "is_default"}) {
            addressBean.addProperty(field, address == null ? "" : str(address, field));
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("order_create_id", str(draft, "order_create_id"));
        bean.add("platform_discount", discount);
        bean.add("platform_coupon", platformCoupon);
        bean.addProperty("total_price", money(all.subtract(new BigDecimal(str(platformCoupon, "money"))).max(BigDecimal.ZERO)));
        bean.add("address", addressBean);
        bean.add("shops", shops);
        return bean;
    }
}
