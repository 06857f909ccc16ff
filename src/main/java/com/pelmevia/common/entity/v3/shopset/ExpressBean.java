/*
 * Serializable record of a shop's courier contact: shop id, express name, courier and express
 * mobile, all plain strings passed through unchanged. It holds the same fields as
 * ExpressListInfoBean except express_id.
 */
package com.pelmevia.common.entity.v3.shopset;

import java.io.Serializable;

public class ExpressBean implements Serializable {
    private String shop_id;
    private String express_name;
    private String courier;
    private String express_mobile;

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
