package com.pelmevia.customer.views.sku.view;

import com.pelmevia.common.entity.v3.store.SelectedVariant;

import java.util.List;

/**
 * Told the whole selection each time an option value is chosen: one entry per option, in the
 * options' order, with option_value_id 0 where nothing is chosen.
 */
public interface OnSkuListener {
    void onSelect(List<SelectedVariant> selected);
}
