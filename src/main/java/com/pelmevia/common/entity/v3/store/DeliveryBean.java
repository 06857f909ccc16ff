/*
 * Serializable delivery rule with the same pricing and distance fields as DistributionBean, minus
 * the name, sub-type label and unit fields. Every getter returns the stored string as it is, so an
 * unset price comes back as null rather than "0". There is no text summary, so callers must handle
 * empty values and build any display text themselves.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

public class DeliveryBean implements Serializable {

    private String type;//配送类型
    private String sub_type;
    private String value;
    private String base_price;//配送费
    private String distance;
    private String max_distance;
    private String time;
    private String min_price;//起送价格
    /**
     * gratis_price, step_distance and step_price are held as strings like the other amounts, so
     * any arithmetic on them needs the caller to parse them first.
     */
    private String gratis_price;
    private String step_distance;
    private String step_price;
    /**
     * Selection flag kept apart from the pricing fields. It is false on a new instance until
     * setSelect changes it.
     */
    private boolean select;

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getGratis_price() {
        return gratis_price;
    }

    public void setGratis_price(String gratis_price) {
        this.gratis_price = gratis_price;
    }

    public String getMax_distance() {
        return max_distance;
    }

    public void setMax_distance(String max_distance) {
        this.max_distance = max_distance;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getStep_distance() {
        return step_distance;
    }

    public void setStep_distance(String step_distance) {
        this.step_distance = step_distance;
    }

    public String getStep_price() {
        return step_price;
    }

    public void setStep_price(String step_price) {
        this.step_price = step_price;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
