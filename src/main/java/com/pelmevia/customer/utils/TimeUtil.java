package com.pelmevia.customer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times as Unix timestamps in seconds, the form the server sends (add_time) and the screens
 * compare as numbers.
 */
public class TimeUtil {

    /**
     * The current time in seconds.
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The time written in the given format, in seconds; "" when it does not parse.
     */
    public static String getTime(String time, String format) {
        try {
            Date date = new SimpleDateFormat(format).parse(time);
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A time in seconds written in the given format.
     */
    public static String timeToStr(String seconds, String format) {
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
