/*
 * Serializable class with no fields, so its instances hold nothing.
 */
package com.pelmevia.common.entity.v3.cart;

import java.io.Serializable;

public class AdvertBean implements Serializable {
}
