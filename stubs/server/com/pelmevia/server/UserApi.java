/*
 * Part of the stand-in for the shop's backend (see Server). The User controller: login, the
 * user's record, profile edits, the pay password, delivery addresses and bank cards, over the
 * collections users, shops, messages, addresses, bank_cards and banks.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class UserApi {
    private UserApi() {
    }

    public static void register(Routes routes) {
        routes.add("User/login", UserApi::login);
        routes.add("User/get_info", UserApi::getInfo);
        routes.add("User/edit", UserApi::edit);
        routes.add("User/address_lists", UserApi::addressLists);
        routes.add("User/address", UserApi::address);
        routes.add("User/address_operate", UserApi::addressOperate);
        routes.add("User/bank_card_lists", UserApi::bankCardLists);
        routes.add("User/add_bank_card", UserApi::addBankCard);
        routes.add("User/set_pay_password", UserApi::setPayPassword);
    }

    /** phone, password: the user's record (UserBean) when the password matches. */
    static JsonObject login(Request request, Store store) {
        String phone = request.param("phone").trim();
        String password = request.param("password");
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (password.isEmpty()) {
            return Reply.fail("请输入密码");
        }
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!password.equals(str(user, "password"))) {
            return Reply.fail("密码错误");
        }
        return Reply.ok("登录成功", info(store, user));
    }

    /** user_id: the user's record (UserBean). */
    static JsonObject getInfo(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        return Reply.ok("获取成功", info(store, user));
    }

    /**
     * The user as the app keeps it (entitys.UserBean): the profile, the chat account, whether
     * every message is read, the shop the user owns, the shop the user works in as a clerk and
     * the regional manager's application.
     */
    static JsonObject info(Store store, JsonObject user) {
        String userId = str(user, "user_id");
        JsonObject info = new JsonObject();
        for (String field : new String[]{"user_id", "username", "avatar", "sex", "pay_password",
                "huanxin_username", "huanxin_pwd"}) {
            info.addProperty(field, str(user, field));
        }
        // "0" while an unread message waits (the mine tab then shows the unread icon).
        boolean unread = !store.filter("messages",
                m -> userId.equals(str(m, "user_id")) && "0".equals(str(m, "is_read"))).isEmpty();
        info.addProperty("is_message", unread ? "0" : "1");
        info.add("shop", shopOf(store.find("shops", "user_id", userId)));
        JsonObject shopSon = new JsonObject();
        shopSon.addProperty("shop_id", str(user, "clerk_of"));
        info.add("shop_son", shopSon);
        JsonObject regional = new JsonObject();
        JsonObject application = user.getAsJsonObject("regional");
        regional.addProperty("is_check", application == null ? "" : str(application, "is_check"));
        regional.addProperty("reason", application == null ? "" : str(application, "reason"));
        info.add("regional", regional);
        return info;
    }

    /** The fields of a shop that the user's record carries (empty ones for no shop). */
    private static JsonObject shopOf(JsonObject shop) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"shop_id", "name", "logo", "business_start", "business_end",
                "is_holiday_rest", "pass_reason"}) {
            info.addProperty(field, shop == null ? "" : str(shop, field));
        }
        info.add("banner", shop == null || !shop.has("banner") ? new JsonArray() : shop.get("banner").deepCopy());
        return info;
    }

    /** user_id, head_img (an uploaded image), nick_name, sex: changes what is sent. */
    static JsonObject edit(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String[][] fields = {{"head_img", "avatar"}, {"nick_name", "username"}, {"sex", "sex"}};
        for (String[] field : fields) {
            if (!request.param(field[0]).isEmpty()) {
                user.addProperty(field[1], request.param(field[0]));
            }
        }
        return Reply.ok("修改成功");
    }

    /**
     * user_id, is_default ("yes" puts the default address first): the user's addresses; the error
     * status when there are none, since callers take the first one on success.
     */
    static JsonObject addressLists(Request request, Store store) {
        List<JsonObject> addresses = new ArrayList<>(store.where("addresses", "user_id", request.param("user_id")));
        if (addresses.isEmpty()) {
            return Reply.fail("暂无收货地址");
        }
        if ("yes".equals(request.param("is_default"))) {
            addresses.sort((a, b) -> str(b, "is_default").compareTo(str(a, "is_default")));
        }
        return Reply.list(addresses);
    }

    /**
     * user_id, user_address_id (empty to add), consignee, phone, address, addre_num, lat_start,
     * long_start (kept as lat_v, lon_v): adds or changes an address. A user's first address
     * becomes the default.
     */
    static JsonObject address(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject fields = new JsonObject();
        for (String field : new String[]{"consignee", "phone", "address", "addre_num"}) {
            fields.addProperty(field, request.param(field));
        }
        fields.addProperty("lat_v", request.param("lat_start"));
        fields.addProperty("lon_v", request.param("long_start"));
        String id = request.param("user_address_id");
        if (id.isEmpty()) {
            fields.addProperty("user_id", userId);
            fields.addProperty("is_default", store.where("addresses", "user_id", userId).isEmpty() ? "1" : "0");
            store.insert("addresses", "user_address_id", fields);
            return Reply.ok("添加成功");
        }
        JsonObject address = store.find("addresses", "user_address_id", id);
        if (address == null || !userId.equals(str(address, "user_id"))) {
            return Reply.fail("地址不存在");
        }
        store.update("addresses", "user_address_id", id, fields);
        return Reply.ok("修改成功");
    }

    /** user_address_id, operation ("default" or "delete"). */
    static JsonObject addressOperate(Request request, Store store) {
        JsonObject address = store.find("addresses", "user_address_id", request.param("user_address_id"));
        if (address == null) {
            return Reply.fail("地址不存在");
        }
        String userId = str(address, "user_id");
        switch (request.param("operation")) {
            case "default":
                for (JsonObject other : store.where("addresses", "user_id", userId)) {
                    other.addProperty("is_default", other == address ? "1" : "0");
                }
                return Reply.ok("设置成功");
            case "delete":
                store.remove("addresses", "user_address_id", str(address, "user_address_id"));
                List<JsonObject> left = store.where("addresses", "user_id", userId);
                if ("1".equals(str(address, "is_default")) && !left.isEmpty()) {
                    left.get(0).addProperty("is_default", "1");
                }
                return Reply.ok("删除成功");
            default:
                return Reply.fail("操作类型错误");
        }
    }

    /** user_id: the user's bank cards, each with its number shown by the last four digits. */
    static JsonObject bankCardLists(Request request, Store store) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : store.where("bank_cards", "user_id", request.param("user_id"))) {
            JsonObject shown = card.deepCopy();
            String numbers = str(card, "numbers");
            shown.addProperty("number", "**** **** **** " + numbers.substring(Math.max(0, numbers.length() - 4)));
            cards.add(shown);
        }
        return Reply.list(cards);
    }

    /**
     * user_id, name, number, id_card: binds a card; its bank is the one whose card prefix
     * (banks.json) begins the number.
     */
    static JsonObject addBankCard(Request request, Store store) {
        String userId = request.param("user_id");
        String numbers = request.param("number").replace(" ", "");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        List<JsonObject> banks = store.filter("banks", b -> numbers.startsWith(str(b, "prefix")));
        if (banks.isEmpty()) {
            return Reply.fail("暂不支持该银行卡");
        }
        JsonObject bank = banks.get(0);
        JsonObject card = new JsonObject();
        card.addProperty("user_id", userId);
        card.addProperty("bank", str(bank, "bank"));
        card.addProperty("bank_name", str(bank, "bank_name"));
        card.addProperty("bank_logo", str(bank, "bank_logo"));
        card.addProperty("name", request.param("name"));
        card.addProperty("numbers", numbers);
        card.addProperty("id_card", request.param("id_card"));
        store.insert("bank_cards", "bank_card_id", card);
        return Reply.ok("绑定成功");
    }

    /** user_id, pay_password (six digits): the password that paying from the balance asks for. */
    static JsonObject setPayPassword(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        if (!request.param("pay_password").matches("\\d{6}")) {
            return Reply.fail("支付密码须为6位数字");
        }
        user.addProperty("pay_password", request.param("pay_password"));
        return Reply.ok("设置成功");
    }
}
