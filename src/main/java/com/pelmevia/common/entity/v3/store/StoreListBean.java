/*
 * Read-only wrapper around a list of ShopBean summaries, each with id, name, logo, position,
 * distance, two counts and a comment text, all as strings.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;
import java.util.List;

public class StoreListBean implements Serializable {
    private List<ShopBean> shop;

    public List<ShopBean> getShop() {
        return shop;
    }

    public static class ShopBean implements Serializable {
        private String shop_id;
        private String name;
        private String logo;
        private String latitude;
        private String longitude;
        /**
         * distance is text, so sorting shops by it needs numeric parsing; as strings, "10" sorts
         * before "9".
         */
        private String distance;
        private String shop_num;
        private String goods_number;
        /**
         * shopComment is camelCase unlike its snake_case neighbours, so under name-based binding
         * its source key must use that spelling too.
         */
        private String shopComment;

        public String getShop_id() {
            return shop_id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDistance() {
            return distance;
        }

        public String getShop_num() {
            return shop_num;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getShopComment() {
            return shopComment;
        }
    }
}
