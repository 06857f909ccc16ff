/*
 * One order log entry: add_time counts seconds, not milliseconds, and msg is the text.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class OrderLogBean implements Serializable {
    private String add_time;//秒
    private String msg;

    public String getAdd_time() {
        return add_time;
    }

    public String getMsg() {
        return msg;
    }
}
