package com.pelmevia.customer.utils;

import java.util.Collection;

public class Utils {

    /**
     * True when the collection holds at least one element; false for null or empty.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * The whole number the text holds, or 0 when it holds none (blank, "12.5", too long).
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
