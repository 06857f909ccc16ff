/*
 * Defines integer ids for data-binding variables: _all is 0 and the rest count up from 1.
 */
package com.pelmevia.customer;

/**
 * Data binding variable ids.
 */
public class BR {
  public static final int _all = 0x00;
  public static final int itemEventHandler = 0x01;
  public static final int model = 0x02;
  public static final int viewHolder = 0x03;
}
