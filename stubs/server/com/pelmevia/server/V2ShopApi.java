/*
 * Part of the stand-in for the shop's backend (see Server). The V2Shop controller: the messages
 * panel and deleting a kind of message, over the collection messages. The app names the kinds by
 * number: "1" order messages, "2" stock messages, "3" system messages.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class V2ShopApi {
    /** The stored kind of each number, in the order of the numbers. */
    static final String[] KINDS = {"order", "stock", "system"};

    private V2ShopApi() {
    }

    public static void register(Routes routes) {
        routes.add("V2Shop/messagePanel", V2ShopApi::messagePanel);
        routes.add("V2Shop/delMessage", V2ShopApi::delMessage);
        routes.add("V2Shop/messageList", V2ShopApi::messageList);
    }

    /**
     * user_id: the unread system messages' count in data, and in resData the newest message of
     * each kind in the order of their numbers (content "" and add_time "0" for a kind with none).
     */
    static JsonObject messagePanel(Request request, Store store) {
        String userId = request.param("user_id");
        if (store.find("users", "user_id", userId) == null) {
            return Reply.fail("用户不存在");
        }
        JsonArray resData = new JsonArray();
        for (String kind : KINDS) {
            JsonObject newest = null;
            for (JsonObject message : messages(store, userId, kind)) {
                if (newest == null || Long.parseLong(str(message, "add_time")) > Long.parseLong(str(newest, "add_time"))) {
                    newest = message;
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("content", newest == null ? "" : str(newest, "content"));
            entry.addProperty("add_time", newest == null ? "0" : str(newest, "add_time"));
            resData.add(entry);
        }
        long unread = messages(store, userId, "system").stream().filter(m -> "0".equals(str(m, "is_read"))).count();
        JsonObject data = new JsonObject();
        data.addProperty("system_count", String.valueOf(unread));
        JsonObject panel = new JsonObject();
        panel.add("data", data);
        panel.add("resData", resData);
        return Reply.ok("获取成功", panel);
    }

    /** user_id, type (a kind's number): removes the user's messages of that kind. */
    static JsonObject delMessage(Request request, Store store) {
        String kind = kind(request.param("type"));
        if (kind == null) {
            return Reply.fail("消息类型错误");
        }
        String userId = request.param("user_id");
        for (JsonObject message : messages(store, userId, kind)) {
            store.remove("messages", "message_id", str(message, "message_id"));
        }
        return Reply.ok("删除成功");
    }

    /**
     * user_id, type (a kind's number), page: ten of the user's messages of that kind, the newest
     * first (MessageDetailsBean); they are read from then on.
     */
    static JsonObject messageList(Request request, Store store) {
        String kind = kind(request.param("type"));
        if (kind == null) {
            return Reply.fail("消息类型错误");
        }
        List<JsonObject> messages = messages(store, request.param("user_id"), kind);
        messages.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time"))));
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : messages.subList(Math.min(messages.size(), (page - 1) * 10), Math.min(messages.size(), page * 10))) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"title", "content", "add_time"}) {
                row.addProperty(field, str(message, field));
            }
            rows.add(row);
            message.addProperty("is_read", "1");
        }
        return Reply.list(rows);
    }

    /** The stored kind of a number, null for another value. */
    static String kind(String type) {
        for (int i = 0; i < KINDS.length; i++) {
            if (String.valueOf(i + 1).equals(type)) {
                return KINDS[i];
            }
        }
        return null;
    }

    static List<JsonObject> messages(Store store, String userId, String kind) {
        return store.filter("messages", m -> userId.equals(str(m, "user_id")) && kind.equals(str(m, "type")));
    }
}
