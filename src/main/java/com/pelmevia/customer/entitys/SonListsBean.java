/*
 * Sub-account row with a read-only id and phone, plus a check flag that callers can set.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class SonListsBean implements Serializable {
    private String user_id;
    private String phone;
    /**
     * Starts false, so no row is checked until setIs_check marks it.
     */
    private boolean is_check;

    public String getUser_id() {
        return user_id;
    }

    public String getPhone() {
        return phone;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
