/*
 * Contract, implemented by CommodityPresenter, for opening the product-option dialog.
 */
package com.pelmevia.customer.views.sku;

public interface CcommodityPresenterInf {
    void showDialog();
}
