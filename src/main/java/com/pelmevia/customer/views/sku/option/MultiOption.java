package com.pelmevia.customer.views.sku.option;

/**
 * A choice of several values of one option. The spec picker keeps a list of them but only single
 * choices are made, so it holds nothing.
 */
public class MultiOption {
}
