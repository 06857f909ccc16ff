/*
 * Read-only wallet snapshot: balance, today's and total bonus, today's and total integral, all as
 * text, plus a list of Detailed entries. Sums across days need each string parsed first.
 */
package com.pelmevia.common.entity.v3.wallet;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包：余额、分红、积分和明细
 */
public class WalletDatailsBean implements Serializable {
    private String balance;
    private String today_bonus;
    private String all_bonus;
    private String today_integral;
    private String integral;
    private List<Detailed> lists;

    public String getBalance() {
        return balance;
    }

    public String getToday_bonus() {
        return today_bonus;
    }

    public String getAll_bonus() {
        return all_bonus;
    }

    public String getToday_integral() {
        return today_integral;
    }

    public String getIntegral() {
        return integral;
    }

    public List<Detailed> getLists() {
        return lists;
    }

    /**
     * 一天的明细：积分变动（带符号）、分红和支出
     */
    public static class Detailed implements Serializable {
        private String day;
        /**
         * integral is signed text, so parsing must keep the sign: Integer.parseInt reads "-5" as
         * -5 and "+5" as 5.
         */
        private String integral;
        private String bonus;
        private String balance;

        public String getDay() {
            return day;
        }

        public String getIntegral() {
            return integral;
        }

        public String getBonus() {
            return bonus;
        }

        public String getBalance() {
            return balance;
        }
    }
}
