/*
 * An empty serializable type, with no fields or methods of its own.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

public class ShopDistance implements Serializable {
}
