package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * A filter of the goods list: its label, the keyword sent for it and whether it is on.
 */
public class MoreServiceBean implements Serializable {
    private String name;
    private String type;
    private boolean seleter;

    public MoreServiceBean(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isSeleter() {
        return seleter;
    }

    public void setSeleter(boolean seleter) {
        this.seleter = seleter;
    }
}
