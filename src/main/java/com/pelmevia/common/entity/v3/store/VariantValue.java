/*
 * Read-only choice within an option: an int option_value_id and a name.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

public class VariantValue implements Serializable {
    private int option_value_id;
    private String name;

    public int getOption_value_id() {
        return option_value_id;
    }

    public String getName() {
        return name;
    }
}
