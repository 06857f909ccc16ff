package com.pelmevia.customer.store.database.bean;

/**
 * A nearby shop as the local database keeps it, for the search suggestions.
 */
public class ShopDbBean {
    private final String name;

    public ShopDbBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
