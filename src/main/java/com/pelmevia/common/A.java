/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmevia.common;

public class A {
}
