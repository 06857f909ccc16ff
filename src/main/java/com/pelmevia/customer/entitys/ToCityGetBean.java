/*
 * Shop choice with a fixed id and name, plus a select flag that callers can set.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ToCityGetBean implements Serializable {
    private String shop_id;
    private String name;
    /**
     * Starts false, so each shop is unselected until setSelect marks it.
     */
    private boolean select;

    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
