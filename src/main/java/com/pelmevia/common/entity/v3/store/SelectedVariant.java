/*
 * Immutable pair of option_id and option_value_id, fixed by the constructor because there are no
 * setters.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

/**
 * 默认选中的规格值；option_value_id 为 0 表示未选
 */
public class SelectedVariant implements Serializable {
    private int option_id;
    private int option_value_id;

    /**
     * The constructor does no checks, so any int, including 0, is stored as given.
     */
    public SelectedVariant(int option_id, int option_value_id) {
        this.option_id = option_id;
        this.option_value_id = option_value_id;
    }

    public int getOption_id() {
        return option_id;
    }

    public int getOption_value_id() {
        return option_value_id;
    }
}
