package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * A shop's order message; fastjson writes the list through the getters.
 */
public class RemarkBean implements Serializable {
    private String shop_id;
    private String remark;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
