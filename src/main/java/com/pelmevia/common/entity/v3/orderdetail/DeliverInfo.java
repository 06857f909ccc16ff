/*
 * Read-only courier record with name, phone, avatar and position. Latitude and longitude are
 * strings, so map or distance code must parse them to numbers first.
 */
package com.pelmevia.common.entity.v3.orderdetail;

import java.io.Serializable;

/**
 * 配送员信息和位置
 */
public class DeliverInfo implements Serializable {
    private String name;
    private String tel;
    private String avatar;
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
