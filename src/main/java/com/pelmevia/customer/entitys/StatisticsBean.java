/*
 * Regional earnings summary with two amounts as strings and a list of records. Each record gives a
 * shop logo and name, a share amount and a time.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class StatisticsBean implements Serializable {
    private String estimated_amount;//预计金额
    private String royalty_amount;//可提现分成
    /**
     * Null if the source omitted it, so guard before iterating.
     */
    private List<Record> record;

    public String getEstimated_amount() {
        return estimated_amount;
    }

    public String getRoyalty_amount() {
        return royalty_amount;
    }

    public List<Record> getRecord() {
        return record;
    }

    /**
     * Serializable like the outer class, because serializing the outer object fails on any
     * non-serializable list element.
     */
    public static class Record implements Serializable {
        private String logo;
        private String name;//店铺名
        private String regional_price;//分成金额
        private String add_time;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getRegional_price() {
            return regional_price;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
