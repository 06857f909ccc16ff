/*
 * Holds price and quantity figures plus goods display text, all as strings, so totals must be
 * parsed before any arithmetic. Nothing here checks that pay_price matches the other amounts.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class OrderPayResult implements Serializable{
    private String number;//商品数量
    private String full_price;//商品总价格
    private String deliver_price;//运费
    private String pay_price;//支付价格



    /**
     * These three describe the goods rather than the order totals above; they are set
     * independently of them.
     */
    private String option_txt;//商品规格描述
    private String sale_price;//商品售价
    private String sales_txt;//商品销量描述



    /**
     * All accessors pass values through unchanged; a field absent from the data reads back as
     * null.
     */
    public String getSales_txt() {
        return sales_txt;
    }

    public void setSales_txt(String sales_txt) {
        this.sales_txt = sales_txt;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getOption_txt() {
        return option_txt;
    }

    public void setOption_txt(String option_txt) {
        this.option_txt = option_txt;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFull_price() {
        return full_price;
    }

    public void setFull_price(String full_price) {
        this.full_price = full_price;
    }

    public String getDeliver_price() {
        return deliver_price;
    }

    public void setDeliver_price(String deliver_price) {
        this.deliver_price = deliver_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }
}
