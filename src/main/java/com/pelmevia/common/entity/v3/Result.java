/*
 * Declares an empty Serializable class with no fields or methods of its own.
 */
package com.pelmevia.common.entity.v3;

import java.io.Serializable;

public class Result implements Serializable {
}
