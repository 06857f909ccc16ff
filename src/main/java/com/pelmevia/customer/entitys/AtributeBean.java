package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * One value of a goods spec group (color, material or size) and whether it is chosen.
 */
public class AtributeBean implements Serializable {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
