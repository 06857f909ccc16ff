/*
 * Maps a numeric unit code string to its display unit text through a fixed table, with null giving
 * an empty string.
 */
package com.pelmevia.customer.utils;

/**
 * 商品单位参照
 */

public class GoodUnit {

    public static String getUnit(String inituint) {
        if (inituint == null) {
            // Null gives "" rather than throwing, since a switch on a null String throws
            // NullPointerException.
            return "";
        }
        // Only "1" to "12" are mapped; any other code matches no case.
        switch (inituint) {
            case "1":
                inituint = "个";
                break;
            case "2":
                inituint = "件";
                break;
            case "3":
                inituint = "袋";
                break;
            case "4":
                inituint = "盒";
                break;
            case "5":
                inituint = "瓶";
                break;
            case "6":
                inituint = "听";
                break;
            case "7":
                inituint = "箱";
                break;
            case "8":
                inituint = "斤";
                break;
            case "9":
                inituint = "两";
                break;
            case "10":
                inituint = "公斤";
                break;
            case "11":
                inituint = "g";
                break;
            case "12":
                inituint = "kg";
                break;

        }
        // An unmatched code comes back unchanged, so "13" returns "13" and "" returns "".
        return inituint;
    }
}
