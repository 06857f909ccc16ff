package com.pelmevia.customer.views.sku.option;

import com.pelmevia.common.entity.v3.store.SelectedVariant;

/**
 * One chosen value of one option of a goods item, as the spec picker hands it back to its screen.
 */
public class SingleOption extends SelectedVariant {
    public SingleOption(int option_id, int option_value_id) {
        super(option_id, option_value_id);
    }
}
