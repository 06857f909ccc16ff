/*
 * Holds two integral-related settings as strings in a serializable bean; both are stored and
 * returned as given, with no parsing or defaults.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ManagerIntegralBean implements Serializable {

    /**
     * 积分奖励的有效期
     */
    private String share_integral_validity;

    /**
     * 直推的展示数量
     */
    private String first_floor;

    /**
     * Any number in the validity value stays text, so parse it before comparing.
     */
    public String getShare_integral_validity() {
        return share_integral_validity;
    }

    public void setShare_integral_validity(String share_integral_validity) {
        this.share_integral_validity = share_integral_validity;
    }

    public String getFirst_floor() {
        return first_floor;
    }

    public void setFirst_floor(String first_floor) {
        this.first_floor = first_floor;
    }
}
