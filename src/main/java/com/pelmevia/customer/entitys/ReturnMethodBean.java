/*
 * One return-method choice in a list; the text is fixed at construction and check marks the picked
 * entry.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ReturnMethodBean implements Serializable {
    private String method;
    private boolean check;

    /**
     * The only constructor, so every instance needs its text up front; check keeps its default
     * false.
     */
    public ReturnMethodBean(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
