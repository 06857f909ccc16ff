/*
 * Declares a serializable type with no fields; every instance is empty.
 */
package com.pelmevia.common.entity.v3.good;

import java.io.Serializable;

public class GoodListBean implements Serializable {
}
