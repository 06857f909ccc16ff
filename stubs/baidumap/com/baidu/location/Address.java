package com.baidu.location;

/**
 * Stand-in for Baidu Location's Address: the street address of a fix.
 */
public class Address {
    public final String address;

    Address(String address) {
        this.address = address;
    }
}
