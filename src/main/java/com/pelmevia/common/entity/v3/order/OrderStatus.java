/*
 * Serializable holder for a single status string, which its accessors read and write unchanged.
 */
package com.pelmevia.common.entity.v3.order;

import java.io.Serializable;

public class OrderStatus implements Serializable {
    private String is_status;

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }
}
