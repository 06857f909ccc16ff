/*
 * Pairs a goods id with a count as a serializable bean; the count is a long and defaults to 0.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class CheckoutResult implements Serializable{
   private String goods_id;
    private long number;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }
}
