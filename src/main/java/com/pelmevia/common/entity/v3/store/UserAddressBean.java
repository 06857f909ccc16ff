/*
 * Mutable address record with a setter for every field: id, consignee, phone, address text,
 * addre_num, the is_default flag as text, coordinates lat_v and lon_v as strings, and two derived
 * fields. distance and ifCanUse start as 0.0 and false, so until a caller sets them an address
 * reads as zero distance away yet unusable.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

/**
 * 收货地址；distance 和 ifCanUse 由页面按店铺位置算出
 */
public class UserAddressBean implements Serializable {
    private String user_address_id;
    private String consignee;
    private String phone;
    private String address;
    private String addre_num;
    /**
     * is_default is a string, so it must be tested as text and not as a boolean.
     */
    private String is_default;
    /**
     * Coordinates are strings, so working out distance means parsing lat_v and lon_v to doubles; a
     * null value makes Double.parseDouble throw NullPointerException, and non-numeric text makes
     * it throw NumberFormatException.
     */
    private String lat_v;
    private String lon_v;
    private double distance;
    private boolean ifCanUse;

    public String getUser_address_id() {
        return user_address_id;
    }

    public void setUser_address_id(String user_address_id) {
        this.user_address_id = user_address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddre_num() {
        return addre_num;
    }

    public void setAddre_num(String addre_num) {
        this.addre_num = addre_num;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getLat_v() {
        return lat_v;
    }

    public void setLat_v(String lat_v) {
        this.lat_v = lat_v;
    }

    public String getLon_v() {
        return lon_v;
    }

    public void setLon_v(String lon_v) {
        this.lon_v = lon_v;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isIfCanUse() {
        return ifCanUse;
    }

    public void setIfCanUse(boolean ifCanUse) {
        this.ifCanUse = ifCanUse;
    }
}
