/*
 * Part of the stand-in for the shop's backend (see Server). The ShopComment controller: the
 * customers' reviews of a shop's goods and the shop's replies, over the collections comments,
 * users, goods and shops. A comment is one customer's review of one goods item: content, pictures
 * (img), score, the shop's reply ("" until it replies) and add_time (seconds).
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static com.pelmevia.server.Store.str;

public final class ShopCommentApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.of("Asia/Shanghai"));

    private ShopCommentApi() {
    }

    public static void register(Routes routes) {
        routes.add("ShopComment/lists", ShopCommentApi::lists);
        routes.add("ShopComment/reply", ShopCommentApi::reply);
    }

    /** shop_id, user_id, page: the reviews of the shop's goods, newest first (ShopCommentBean). */
    static JsonObject lists(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        if (shop == null) {
            return Reply.fail("无权操作该店铺");
        }
        List<JsonObject> comments = store.where("comments", "shop_id", str(shop, "shop_id"));
        comments.sort((a, b) -> Long.compare(Long.parseLong(str(b, "add_time")), Long.parseLong(str(a, "add_time"))));
        comments.replaceAll(c -> row(store, c));
        return ShopStaff.page(request, comments);
    }

    /** A review as ShopCommentBean: the customer, the date, the text and pictures, the goods and the reply. */
    static JsonObject row(Store store, JsonObject c) {
        JsonObject user = store.find("users", "user_id", str(c, "user_id"));
        JsonObject goods = store.find("goods", "goods_id", str(c, "goods_id"));
        JsonObject item = new JsonObject();
        item.addProperty("comment_id", str(c, "comment_id"));
        item.addProperty("avatar", user == null ? "" : str(user, "avatar"));
        item.addProperty("username", user == null ? "" : str(user, "username"));
        item.addProperty("add_time", TIME.format(Instant.ofEpochSecond(Long.parseLong(str(c, "add_time")))));
        item.addProperty("content", str(c, "content"));
        item.addProperty("goods_name", goods == null ? "" : str(goods, "name"));
        item.addProperty("reply", str(c, "reply"));
        item.add("img", c.has("img") ? c.get("img").deepCopy() : new JsonArray());
        return item;
    }

    /** shop_id, user_id, comment_id, reply: the shop's one reply to a review of its goods. */
    static JsonObject reply(Request request, Store store) {
        JsonObject shop = ShopStaff.shop(request, store);
        JsonObject comment = store.find("comments", "comment_id", request.param("comment_id"));
        if (shop == null || comment == null || !str(shop, "shop_id").equals(str(comment, "shop_id"))) {
            return Reply.fail("评价不存在");
        }
        if (!str(comment, "reply").isEmpty()) {
            return Reply.fail("该评价已回复");
        }
        if (request.param("reply").trim().isEmpty()) {
            return Reply.fail("请输入回复内容");
        }
        comment.addProperty("reply", request.param("reply").trim());
        return Reply.ok("回复成功");
    }
}
