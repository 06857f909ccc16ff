/*
 * Holds one activity's details: its name, start and end time, address, introduction, distance in
 * kilometres, carousel image addresses and coordinates. Every field, coordinates included, is a
 * string. The class has getters only, so it offers no way to change a value once the object is
 * filled.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailsBean implements Serializable {
    private String name;
    private String start;//开始时间
    private String end;//结束时间
    private String address;
    private String intro;//活动介绍
    private String distance;//距离(KM)
    private List<String> img;//轮播图
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getAddress() {
        return address;
    }

    public String getIntro() {
        return intro;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getImg() {
        return img;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
