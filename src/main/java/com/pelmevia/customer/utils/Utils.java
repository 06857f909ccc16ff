package com.pelmevia.customer.utils;

import java.util.Collection;

public class Utils {

    /**
     * True when the collection holds at least one element; false for null or empty.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
