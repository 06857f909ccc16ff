/*
 * Part of the stand-in for the shop's backend (see Server). The ShopChat controller and V2Shop2's
 * jianQun: chats between a customer and a shop's owner or the platform's service (the admins), over
 * the collections chat_groups (group_id, type "1" a shop's with shop_id or "3" the service's,
 * members), chats (one record a message, group_no its group) and chat_windows (a member's entry
 * of a group on the chat list, with is_read; deleting it hides the group until a new message).
 *
 * It is also the chat service that carries a message to its members' devices: the chat SDK's
 * stand-in (com.hyphenate.chat.EMClient) connects a signed-in user here when the app runs in this
 * JVM (tests, the start command), and each message sent reaches the other members connected.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import static com.pelmevia.server.Store.str;

public final class ShopChatApi {
    static final int PER_PAGE = 10;
    /** A message's time shows when it comes more than this many seconds after the one before. */
    static final long TIME_GAP = 300;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm");
    /** huanxin_username -> the device signed in with it. */
    private static final Map<String, Consumer<Map<String, String>>> DEVICES = new ConcurrentHashMap<>();

    private ShopChatApi() {
    }

    public static void register(Routes routes) {
        routes.add("V2Shop2/jianQun", ShopChatApi::jianQun);
        routes.add("ShopChat/lists", ShopChatApi::lists);
        routes.add("ShopChat/get_chat", ShopChatApi::getChat);
        routes.add("ShopChat/send_text", ShopChatApi::sendText);
        routes.add("ShopChat/send_img", ShopChatApi::sendImg);
        routes.add("ShopChat/read_window", ShopChatApi::readWindow);
        routes.add("ShopChat/del", ShopChatApi::del);
        routes.add("ShopChat/is_new", ShopChatApi::isNew);
    }

    /** The chat SDK's stand-in signs a device in for the chat user (device null: signs it out). */
    public static void connect(String huanxinUsername, Consumer<Map<String, String>> device) {
        if (device == null) {
            DEVICES.remove(huanxinUsername);
        } else {
            DEVICES.put(huanxinUsername, device);
        }
    }

    /**
     * user_id, type ("1" with shop_id: the shop's owner; "3": the platform's service), shop_id: the
     * user's group with them, made on the first call; its id in result.id.
     */
    static JsonObject jianQun(Request request, Store store) {
        String userId = request.param("user_id");
        String type = request.param("type");
        String shopId = "3".equals(type) ? "" : request.param("shop_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray members = new JsonArray();
        members.add(userId);
        if ("1".equals(type)) {
            JsonObject shop = store.find("shops", "shop_id", shopId);
            if (shop == null) {
                return Reply.fail("店铺不存在");
            }
            members.add(str(shop, "user_id"));
        } else if ("3".equals(type)) {
            store.where("users", "role", "admin").forEach(admin -> members.add(str(admin, "user_id")));
        } else {
            return Reply.fail("类型错误");
        }
        JsonObject group = null;
        for (JsonObject g : store.where("chat_groups", "user_id", userId)) {
            if (type.equals(str(g, "type")) && shopId.equals(str(g, "shop_id"))) {
                group = g;
            }
        }
        String groupId;
        if (group == null) {
            JsonObject made = new JsonObject();
            made.addProperty("type", type);
            made.addProperty("shop_id", shopId);
            made.addProperty("user_id", userId);
            made.add("members", members);
            groupId = store.insert("chat_groups", "group_id", made);
        } else {
            groupId = str(group, "group_id");
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", groupId);
        return Reply.ok("获取成功", result);
    }

    /**
     * user_id: the user's chat windows, the latest message first (PrivateLetterBean: user_id is the
     * group, the name and avatar the other side's: the shop for a customer, else the customer).
     */
    static JsonObject lists(Request request, Store store) {
        String userId = request.param("user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject window : store.where("chat_windows", "user_id", userId)) {
            JsonObject group = store.find("chat_groups", "group_id", str(window, "group_no"));
            List<JsonObject> chats = store.where("chats", "group_no", str(group, "group_id"));
            JsonObject last = chats.get(chats.size() - 1);
            JsonObject row = new JsonObject();
            row.addProperty("window_id", str(window, "window_id"));
            row.addProperty("user_id", str(group, "group_id"));
            if (userId.equals(str(group, "user_id"))) {
                JsonObject shop = store.find("shops", "shop_id", str(group, "shop_id"));
                row.addProperty("username", shop == null ? "平台客服" : str(shop, "name"));
                row.addProperty("avatar", shop == null ? "" : str(shop, "logo"));
            } else {
                JsonObject customer = store.find("users", "user_id", str(group, "user_id"));
                row.addProperty("username", str(customer, "username"));
                row.addProperty("avatar", str(customer, "avatar"));
            }
            row.addProperty("content", str(last, "content"));
            row.addProperty("add_time", time(str(last, "add_time")));
            row.addProperty("is_read", str(window, "is_read"));
            row.addProperty("sort", str(last, "add_time"));
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b, "sort")), Long.parseLong(str(a, "sort"))));
        rows.forEach(row -> row.remove("sort"));
        return Reply.list(rows);
    }

    /**
     * user_id, friend_user_id (the group), small_id ("0" or the oldest id shown): ten messages of
     * the group before small_id, the newest first (UserChatBean).
     */
    static JsonObject getChat(Request request, Store store) {
        JsonObject group = member(store, request.param("friend_user_id"), request.param("user_id"));
        if (group == null) {
            return Reply.fail("会话不存在");
        }
        long before = Long.parseLong(request.param("small_id").isEmpty() ? "0" : request.param("small_id"));
        List<JsonObject> chats = store.where("chats", "group_no", str(group, "group_id"));
        List<JsonObject> page = new ArrayList<>();
        long previous = 0;
        for (JsonObject chat : chats) {
            long at = Long.parseLong(str(chat, "add_time"));
            if (before == 0 || Long.parseLong(str(chat, "chat_id")) < before) {
                JsonObject sender = store.find("users", "user_id", str(chat, "user_id"));
                JsonObject row = new JsonObject();
                row.addProperty("id", str(chat, "chat_id"));
                row.addProperty("user_id", str(chat, "user_id"));
                row.addProperty("username", str(sender, "username"));
                row.addProperty("avatar", str(sender, "avatar"));
                row.addProperty("group_no", str(chat, "group_no"));
                row.addProperty("type", str(chat, "type"));
                row.addProperty("content", str(chat, "content"));
                row.addProperty("url", str(chat, "url"));
                row.addProperty("add_time", time(str(chat, "add_time")));
                row.addProperty("time_show", at - previous > TIME_GAP ? "1" : "0");
                page.add(0, row);
            }
            previous = at;
        }
        return Reply.list(page.subList(0, Math.min(PER_PAGE, page.size())));
    }

    /** user_id, friend_user_id (the group), content, type ("1" text, "4" a goods link): sends it. */
    static JsonObject sendText(Request request, Store store) {
        if (request.param("content").isEmpty()) {
            return Reply.fail("发送内容不能为空");
        }
        return send(request, store, request.param("type"), request.param("content"), "");
    }

    /** user_id, friend_user_id (the group), img (an uploaded picture): sends it. */
    static JsonObject sendImg(Request request, Store store) {
        if (request.param("img").isEmpty()) {
            return Reply.fail("请选择图片");
        }
        return send(request, store, "2", "[图片]", request.param("img"));
    }

    /**
     * Stores the message, puts the group on every member's chat list (unread but for the sender's)
     * and hands it to the other members' devices.
     */
    private static JsonObject send(Request request, Store store, String type, String content, String url) {
        String userId = request.param("user_id");
        JsonObject group = member(store, request.param("friend_user_id"), userId);
        if (group == null) {
            return Reply.fail("会话不存在");
        }
        String groupId = str(group, "group_id");
        String now = String.valueOf(Instant.now().getEpochSecond());
        JsonObject chat = new JsonObject();
        chat.addProperty("group_no", groupId);
        chat.addProperty("user_id", userId);
        chat.addProperty("type", type);
        chat.addProperty("content", content);
        chat.addProperty("url", url);
        chat.addProperty("add_time", now);
        store.insert("chats", "chat_id", chat);

        JsonObject sender = store.find("users", "user_id", userId);
        JsonObject from = new JsonObject();
        from.addProperty("user_id", userId);
        from.addProperty("username", str(sender, "username"));
        from.addProperty("avatar", str(sender, "avatar"));
        Map<String, String> message = new HashMap<>();
        message.put("type", type);
        message.put("from", from.toString());
        message.put("groupid", groupId);
        message.put("content", content);
        message.put("url", url);
        for (String memberId : members(group)) {
            JsonObject window = null;
            for (JsonObject w : store.where("chat_windows", "group_no", groupId)) {
                if (memberId.equals(str(w, "user_id"))) {
                    window = w;
                }
            }
            String isRead = memberId.equals(userId) ? "1" : "0";
            if (window == null) {
                window = new JsonObject();
                window.addProperty("group_no", groupId);
                window.addProperty("user_id", memberId);
                window.addProperty("is_read", isRead);
                store.insert("chat_windows", "window_id", window);
            } else {
                window.addProperty("is_read", isRead);
            }
            Consumer<Map<String, String>> device = DEVICES.get(str(store.find("users", "user_id", memberId), "huanxin_username"));
            if (!memberId.equals(userId) && device != null) {
                device.accept(new HashMap<>(message));
            }
        }
        return Reply.ok("发送成功");
    }

    /** user_id, window_id: marks the user's window read. */
    static JsonObject readWindow(Request request, Store store) {
        JsonObject window = window(store, request);
        if (window == null) {
            return Reply.fail("会话不存在");
        }
        window.addProperty("is_read", "1");
        return Reply.ok("操作成功");
    }

    /** window_id, user_id: takes the window off the user's chat list. */
    static JsonObject del(Request request, Store store) {
        if (window(store, request) == null) {
            return Reply.fail("会话不存在");
        }
        store.remove("chat_windows", "window_id", request.param("window_id"));
        return Reply.ok("删除成功");
    }

    /** user_id: whether any of the user's windows is unread (result true or false). */
    static JsonObject isNew(Request request, Store store) {
        boolean unread = store.where("chat_windows", "user_id", request.param("user_id")).stream()
                .anyMatch(w -> "0".equals(str(w, "is_read")));
        JsonObject reply = Reply.ok("获取成功");
        reply.addProperty("result", unread);
        return reply;
    }

    private static JsonObject window(Store store, Request request) {
        JsonObject window = store.find("chat_windows", "window_id", request.param("window_id"));
        return window != null && request.param("user_id").equals(str(window, "user_id")) ? window : null;
    }

    /** The group if the user is one of its members, else null. */
    private static JsonObject member(Store store, String groupId, String userId) {
        JsonObject group = store.find("chat_groups", "group_id", groupId);
        return group != null && members(group).contains(userId) ? group : null;
    }

    private static List<String> members(JsonObject group) {
        List<String> ids = new ArrayList<>();
        group.getAsJsonArray("members").forEach(id -> ids.add(id.getAsString()));
        return ids;
    }

    /** A unix time in seconds as MM-dd HH:mm on this machine's clock. */
    static String time(String seconds) {
        return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).format(TIME);
    }
}
