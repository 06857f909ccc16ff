/*
 * Holds one delivery value as a serializable bean with a plain getter and setter.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class AddCartDeliverBean implements Serializable{
    private String deliver;

    public String getDeliver() {
        return deliver;
    }

    public void setDeliver(String deliver) {
        this.deliver = deliver;
    }
}
