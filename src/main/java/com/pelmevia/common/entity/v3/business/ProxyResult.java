/*
 * Holds four string values, avg, income, k_money and estimate, each null until set. The fields
 * have package access, so classes in this package can read or write them without the accessors.
 */
package com.pelmevia.common.entity.v3.business;

public class ProxyResult {
    String avg;
    String income;
    String k_money;
    String estimate;

    public String getAvg() {
        return avg;
    }

    public void setAvg(String avg) {
        this.avg = avg;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getK_money() {
        return k_money;
    }

    public void setK_money(String k_money) {
        this.k_money = k_money;
    }

    public String getEstimate() {
        return estimate;
    }

    public void setEstimate(String estimate) {
        this.estimate = estimate;
    }
}
