/*
 * Pairs a province name with its list of cities, each city with its own id. Both levels carry a
 * check flag, the only fields with setters, so a picker can mark the chosen province and city on
 * the same objects it shows.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the province/city list read from the assets.
 */
public class AddressBean implements Serializable {
    private String province;
    private List<CitiesBean> cities;
    private boolean check;

    public String getProvince() {
        return province;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * A city of the enclosing province; its check flag is kept apart from the province's own flag.
     */
    public static class CitiesBean implements Serializable {
        private String city_id;
        private String city;
        private boolean check;

        public String getCity_id() {
            return city_id;
        }

        public String getCity() {
            return city;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
