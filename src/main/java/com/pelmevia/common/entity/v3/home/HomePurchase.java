/*
 * Holds the home grab-sale block: a show flag kept as text and a list of GrabBean entries. Each
 * entry carries read-only goods, price and progress fields and has no setters.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页抢购；show_grabs 为 "1" 时显示
 */
public class HomePurchase implements Serializable {
    private String show_grabs;
    private List<GrabBean> grab;

    public String getShow_grabs() {
        return show_grabs;
    }

    public List<GrabBean> getGrab() {
        return grab;
    }

    /**
     * percent 是已抢的百分比（整数）
     */
    public static class GrabBean implements Serializable {
        private String goods_id;
        private String name;
        private String img;
        private String keywords;
        /**
         * old_price and price are separate strings, and nothing here checks that price is the
         * lower one.
         */
        private String old_price;
        private String price;
        private String distance;
        /**
         * percent is text, so it must be parsed before drawing a progress bar. For example, "45"
         * parses to 45, which fills 45 of 100 units.
         */
        private String percent;
        private String sales_volume;

        public String getGoods_id() {
            return goods_id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getOld_price() {
            return old_price;
        }

        public String getPrice() {
            return price;
        }

        public String getDistance() {
            return distance;
        }

        public String getPercent() {
            return percent;
        }

        public String getSales_volume() {
            return sales_volume;
        }
    }
}
