/*
 * Holds the app's custom permission name as a string constant in a nested permission class.
 */
package com.pelmevia.customer;

/**
 * Container for manifest constants.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.pelmevia.customer.permission.JPUSH_MESSAGE";
  }
}
