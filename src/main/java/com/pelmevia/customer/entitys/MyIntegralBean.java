/*
 * The user's points: integral is the total as a string, and lists holds each change with its time,
 * text and amount.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class MyIntegralBean implements Serializable {
    private String integral;//总积分
    private List<Integral> lists;

    public String getIntegral() {
        return integral;
    }

    public List<Integral> getLists() {
        return lists;
    }

    public static class Integral implements Serializable {
        private String add_time;
        /**
         * Only "1" means points gained and every other value is a deduction, so a check compares
         * with "1".
         */
        private String type;//1获得 其他为扣除
        private String content;
        private String integral;

        public String getAdd_time() {
            return add_time;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
