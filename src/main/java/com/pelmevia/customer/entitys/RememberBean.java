/*
 * Holds seven goods settings, all as strings, in a serializable bean with plain accessors.
 * Numeric-looking values such as sales, stock and the stock alert must be parsed before they are
 * compared. For example, comparing stock "10" with stock_alert "9" as text puts "10" first, so
 * parse both to compare their amounts.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class RememberBean implements Serializable{
    /**
     * Each field stays null until its setter is called; no defaults are applied.
     */
    private String deliver;//配送
    private String standard;//销售属性
    private String return_method;//退货方式
    private String sales;//月销量
    private String stock;//库存
    private String stock_alert;//库存预警
    private String return_period;//退货期限

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getReturn_method() {
        return return_method;
    }

    public void setReturn_method(String return_method) {
        this.return_method = return_method;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock_alert() {
        return stock_alert;
    }

    public void setStock_alert(String stock_alert) {
        this.stock_alert = stock_alert;
    }

    public String getReturn_period() {
        return return_period;
    }

    public void setReturn_period(String return_period) {
        this.return_period = return_period;
    }
}
