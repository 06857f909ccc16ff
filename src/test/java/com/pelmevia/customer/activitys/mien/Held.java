package com.pelmevia.customer.activitys.mien;

import com.google.gson.JsonObject;
import com.pelmevia.customer.Shopper;

/** Test support: what the server now holds of a regional manager's application or a goods item's proportion. */
public final class Held {
    private Held() {
    }

    /** The user's regional manager application (null when he has none). */
    public static JsonObject application(String userId) {
        return Shopper.record("users", "user_id", userId).getAsJsonObject("regional");
    }

    /** A goods item's cost proportion ("" when unset). */
    public static String proportion(String goodsId) {
        JsonObject goods = Shopper.record("goods", "goods_id", goodsId);
        return goods.has("cost_proportion") ? goods.get("cost_proportion").getAsString() : "";
    }
}
