/*
 * One opening period with its start and end. day is "0" for every day, or "1" to "7" for Monday to
 * Sunday, so "3" is Wednesday. is_on set to "1" means the shop is open.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class OpenTimeBean implements Serializable {
    private String day;//"0" 每天 "1"-"7" 周一至周日
    private String start;
    private String end;
    private String is_on;//"1" 营业

    public String getDay() {
        return day;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getIs_on() {
        return is_on;
    }
}
