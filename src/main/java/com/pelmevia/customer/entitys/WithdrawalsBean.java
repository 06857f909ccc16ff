/*
 * Withdrawal summary with the balance as a string and a list of past withdrawals, each giving a
 * time, an amount and a bank name.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class WithdrawalsBean implements Serializable {
    private String balance;//可提现余额
    private List<DetailedBean> lists;

    public String getBalance() {
        return balance;
    }

    public List<DetailedBean> getLists() {
        return lists;
    }

    /**
     * Serializable like the outer class, since serializing the outer object fails on any
     * non-serializable list element.
     */
    public static class DetailedBean implements Serializable {
        private String add_time;
        private String money;
        private String bank_name;

        public String getAdd_time() {
            return add_time;
        }

        public String getMoney() {
            return money;
        }

        public String getBank_name() {
            return bank_name;
        }
    }
}
