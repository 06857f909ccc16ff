/*
 * One extra delivery option: its name, range, fee and delivery time. All are strings with setters,
 * so it can be filled in field by field and then written out.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * One of the three extra delivery settings; fastjson writes it through the getters.
 */
public class OtherSetBean implements Serializable {
    /**
     * Only "1" and "2" are named; the setter takes any string, so nothing here limits the value.
     */
    private String is_switch;//"1" 开启 "2" 关闭
    private String name;
    private String range;//配送范围
    private String price;//配送费
    private String time;//送达时间

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
