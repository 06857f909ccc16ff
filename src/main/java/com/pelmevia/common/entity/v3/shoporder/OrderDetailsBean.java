/*
 * Serializable type with no members, separate from the order package's OrderDetailsBean.
 */
package com.pelmevia.common.entity.v3.shoporder;

import java.io.Serializable;

public class OrderDetailsBean implements Serializable {
}
