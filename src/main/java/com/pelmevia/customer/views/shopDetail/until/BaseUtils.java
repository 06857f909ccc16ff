/*
 * Declares an empty utility class with no fields or methods.
 */
package com.pelmevia.customer.views.shopDetail.until;

public class BaseUtils {
}
