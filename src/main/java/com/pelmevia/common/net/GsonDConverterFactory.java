/*
 * Retrofit converter factory. Its response converter reads the whole body as a JSON object, checks
 * status, and then either throws ResultException or binds the full object to the requested type
 * with one shared Gson. The annotations and Retrofit arguments are not consulted.
 */
package com.pelmevia.common.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 解析返回的 BaseResponse：先看 status，不是 200 时抛出 ResultException（带 msg），
 * 这时 result 不按成功的格式解析。
 */
public class GsonDConverterFactory extends Converter.Factory {
    private static final int SUCCESS = 200;
    private final Gson gson = new Gson();

    public static GsonDConverterFactory create() {
        return new GsonDConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // A body that is not a JSON object, or one that lacks status, throws an
                    // unchecked exception here instead of ResultException.
                    JsonObject json = JsonParser.parseString(value.string()).getAsJsonObject();
                    int status = json.get("status").getAsInt();
                    if (status != SUCCESS) {
                        JsonElement msg = json.get("msg");
                        // Example: {"status":401,"msg":"expired"} throws with 401 and "expired",
                        // and a missing or JSON-null msg gives an empty message.
                        throw new ResultException(status, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                    return gson.fromJson(json, type);
                } finally {
                    // This runs on every path, the throw included, so the body is closed however
                    // conversion ends.
                    value.close();
                }
            }
        };
    }
}
