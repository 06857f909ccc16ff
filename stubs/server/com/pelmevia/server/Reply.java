/*
 * Part of the stand-in for the shop's backend (see Server). The envelope the app's callers parse:
 * "status" 200 on success with the data in "result" (and "count" where a list is paged), 301 on
 * failure with the message in "msg" that the caller shows.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public final class Reply {
    public static final int OK = 200;
    public static final int FAIL = 301;

    private Reply() {
    }

    public static JsonObject ok(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", OK);
        reply.addProperty("msg", msg);
        return reply;
    }

    public static JsonObject ok(String msg, JsonElement result) {
        JsonObject reply = ok(msg);
        reply.add("result", result);
        return reply;
    }

    /** A list, with its size in "count". */
    public static JsonObject list(List<JsonObject> records) {
        JsonArray result = new JsonArray();
        records.forEach(result::add);
        JsonObject reply = ok("获取成功", result);
        reply.addProperty("count", records.size());
        return reply;
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", FAIL);
        reply.addProperty("msg", msg);
        return reply;
    }
}
