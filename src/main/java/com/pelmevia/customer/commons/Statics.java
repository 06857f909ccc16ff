package com.pelmevia.customer.commons;

/**
 * Values the order screens hand to the pay result screen.
 */
public class Statics {
    /**
     * Amount of the order being paid, without the currency sign.
     */
    public static String NEWEST_PAY_MONEY;
    /**
     * Whether the order being paid is a group purchase.
     */
    public static boolean IS_GROUP_PURCHASE;
}
