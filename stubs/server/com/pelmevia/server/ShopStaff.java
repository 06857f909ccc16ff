/*
 * Part of the stand-in for the shop's backend (see Server). What the store owner's controllers
 * (ShopSet, ShopOrder, ShopGoods, ShopActivity, ShopCoupon, ShopSale, ShopComment, ShopReturn,
 * ShopFinance, ShopCash) share: the shop a
 * request acts for, and a page of a list.
 */
package com.pelmevia.server;

import com.google.gson.JsonObject;

import java.util.List;

import static com.pelmevia.server.Store.str;

final class ShopStaff {
    static final int PER_PAGE = 10;

    private ShopStaff() {
    }

    /** The shop of shop_id when user_id owns it or is its clerk, else null. */
    static JsonObject shop(Request request, Store store) {
        JsonObject shop = store.find("shops", "shop_id", request.param("shop_id"));
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (shop == null || user == null) {
            return null;
        }
        String userId = str(user, "user_id");
        return userId.equals(str(shop, "user_id")) || str(shop, "shop_id").equals(str(user, "clerk_of")) ? shop : null;
    }

    /** The page (from 1) of the records, or the failure that ends paging when it is empty. */
    static JsonObject page(Request request, List<JsonObject> records) {
        List<JsonObject> page = slice(request, records);
        return page.isEmpty() ? Reply.fail("暂无数据") : Reply.list(page);
    }

    /** The records of the page (from 1) the request asks for. */
    static List<JsonObject> slice(Request request, List<JsonObject> records) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.param("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(records.size(), (page - 1) * PER_PAGE);
        return records.subList(from, Math.min(records.size(), from + PER_PAGE));
    }
}
