/*
 * Declares a serializable type with no fields or methods.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class OrderManagementBean implements Serializable{
}
