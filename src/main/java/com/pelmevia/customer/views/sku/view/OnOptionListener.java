package com.pelmevia.customer.views.sku.view;

import com.pelmevia.customer.views.sku.option.SingleOption;

import java.util.List;

/**
 * Told the chosen values (one per chosen option) each time the selection changes, so the screen
 * can open the picker again on the same choice.
 */
public interface OnOptionListener {
    void onSingleSelect(List<SingleOption> option);
}
