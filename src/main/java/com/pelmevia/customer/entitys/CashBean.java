/*
 * Holds whether payment from balance is allowed, plus two balance amounts, as a serializable bean;
 * both amounts are doubles that default to 0.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class CashBean implements Serializable{
    private boolean is_cash;//是否允许金额支付
    private double service;//可用余额(可提现金额)
    private double surplus;//可用余额(消费金额)

    /**
     * The boolean accessor is named is_cash() rather than isIs_cash() or getIs_cash().
     */
    public boolean is_cash() {
        return is_cash;
    }

    public void setIs_cash(boolean is_cash) {
        this.is_cash = is_cash;
    }

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public double getSurplus() {
        return surplus;
    }

    public void setSurplus(double surplus) {
        this.surplus = surplus;
    }
}
