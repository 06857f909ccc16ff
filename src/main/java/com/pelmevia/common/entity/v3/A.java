/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmevia.common.entity.v3;

public class A {
}
