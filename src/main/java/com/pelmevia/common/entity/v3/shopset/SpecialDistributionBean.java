/*
 * Serializable wrapper for one special delivery entry: a single string kept in ShipSettingBean's
 * special_distribution_list.
 */
package com.pelmevia.common.entity.v3.shopset;

import java.io.Serializable;

public class SpecialDistributionBean implements Serializable {
    String special_distribution;

    public String getSpecial_distribution() {
        return special_distribution;
    }

    public void setSpecial_distribution(String special_distribution) {
        this.special_distribution = special_distribution;
    }
}
