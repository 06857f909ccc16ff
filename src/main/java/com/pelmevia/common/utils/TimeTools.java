/*
 * Formats a delivery time in minutes as Chinese text of hours and remaining minutes; anything
 * under 60 stays in minutes.
 */
package com.pelmevia.common.utils;

public class TimeTools {

    /**
     * 配送时间（分钟）转成文字：45 → "45分钟到"，120 → "2小时到"，90 → "1小时30分钟到"
     */
    public static String timeParse(long minutes) {
        if (minutes < 60) {
            return minutes + "分钟到";
        }
        if (minutes % 60 == 0) {
            return minutes / 60 + "小时到";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟到";
    }
}
