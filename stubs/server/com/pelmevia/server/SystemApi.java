/*
 * Part of the stand-in for the shop's backend (see Server). The System controller: the platform's
 * texts and contact (seed/basic.json, one record: SystemBasicBean, the texts HTML-escaped as the
 * backend keeps them) and the users' feedback (collection feedbacks).
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;
import java.time.Instant;

public final class SystemApi {
    private SystemApi() {
    }

    public static void register(Routes routes) {
        routes.add("System/basic", SystemApi::basic);
        routes.add("System/feedback", SystemApi::feedback);
    }

    /** The platform's texts, download addresses and contact number. */
    static JsonObject basic(Request request, Store store) {
        return Reply.ok("获取成功", store.all("basic").get(0).deepCopy());
    }

    /** user_id, feed_back: keeps the user's feedback. */
    static JsonObject feedback(Request request, Store store) {
        if (store.find("users", "user_id", request.param("user_id")) == null) {
            return Reply.fail("用户不存在");
        }
        if (request.param("feed_back").trim().isEmpty()) {
            return Reply.fail("请填写反馈内容");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("user_id", request.param("user_id"));
        feedback.addProperty("feed_back", request.param("feed_back"));
        feedback.addProperty("add_time", String.valueOf(Instant.now().getEpochSecond()));
        store.insert("feedbacks", "feedback_id", feedback);
        return Reply.ok("提交成功");
    }
}
