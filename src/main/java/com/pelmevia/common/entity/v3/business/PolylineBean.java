/*
 * Serializable type with no fields; every instance is empty.
 */
package com.pelmevia.common.entity.v3.business;

import java.io.Serializable;

public class PolylineBean implements Serializable {
}
