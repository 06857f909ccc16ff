/*
 * Serializable list entry for one courier option of a shop, carrying an express_id alongside the
 * shop id, express name, courier and express mobile. ShipSettingBean keeps these entries in its
 * express_list. Every accessor stores or returns the string as given, with no defaults, so a field
 * absent from the source stays null.
 */
package com.pelmevia.common.entity.v3.shopset;

import java.io.Serializable;

public class ExpressListInfoBean implements Serializable {
    /**
     * express_id is the only field that sets this entry apart from ExpressBean.
     */
    private String express_id;
    private String shop_id;
    private String express_name;
    private String courier;
    private String express_mobile;

    public String getExpress_id() {
        return express_id;
    }

    public void setExpress_id(String express_id) {
        this.express_id = express_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getExpress_mobile() {
        return express_mobile;
    }

    public void setExpress_mobile(String express_mobile) {
        this.express_mobile = express_mobile;
    }
}
