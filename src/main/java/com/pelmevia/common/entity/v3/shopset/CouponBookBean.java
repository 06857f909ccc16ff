/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.pelmevia.common.entity.v3.shopset;

import java.io.Serializable;

public class CouponBookBean implements Serializable {
}
