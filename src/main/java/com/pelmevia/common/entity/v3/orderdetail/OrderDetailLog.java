/*
 * One log entry of an order: a message and its add_time, both as text.
 */
package com.pelmevia.common.entity.v3.orderdetail;

import java.io.Serializable;

public class OrderDetailLog implements Serializable {
    private String msg;
    private String add_time;

    public String getMsg() {
        return msg;
    }

    public String getAdd_time() {
        return add_time;
    }
}
