/*
 * Returns the order number from order confirmation as read-only text.
 */
package com.pelmevia.common.entity.v3.confirmorder;

import java.io.Serializable;

public class ConfirmOrderResultBean implements Serializable {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
