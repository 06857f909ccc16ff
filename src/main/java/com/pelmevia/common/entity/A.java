/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmevia.common.entity;

public class A {
}
