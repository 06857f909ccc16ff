/*
 * Holds two permission flags as strings, so codes such as "1" must be compared as text, not as
 * numbers; unset flags read back as null.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ConditionBean implements Serializable{
    private String is_group;//1 允许团购 2允许疯狂抢购 3 允许当前进行促销
    private String is_sales;

    public String getIs_group() {
        return is_group;
    }

    public void setIs_group(String is_group) {
        this.is_group = is_group;
    }

    public String getIs_sales() {
        return is_sales;
    }

    public void setIs_sales(String is_sales) {
        this.is_sales = is_sales;
    }

}
