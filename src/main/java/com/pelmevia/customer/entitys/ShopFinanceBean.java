/*
 * Shop finance summary with three totals as strings, plus per-goods rows that each give a sales
 * count, an amount and a profit, also strings. Everything is read-only.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class ShopFinanceBean implements Serializable {
    private String price;//销售总额
    private String order;//订单总数
    private String profit;//利润总额
    /**
     * Per-goods rows; null if the source omitted them, so guard before iterating.
     */
    private List<Detailed> lists;

    public String getPrice() {
        return price;
    }

    public String getOrder() {
        return order;
    }

    public String getProfit() {
        return profit;
    }

    public List<Detailed> getLists() {
        return lists;
    }

    /**
     * Serializable like the outer class, because serializing the outer object fails on any
     * non-serializable list element.
     */
    public static class Detailed implements Serializable {
        private String img;
        private String name;
        private String sales_volume;
        private String price;
        private String profit;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public String getPrice() {
            return price;
        }

        public String getProfit() {
            return profit;
        }
    }
}
