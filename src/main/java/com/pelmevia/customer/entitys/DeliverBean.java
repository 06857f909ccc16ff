/*
 * Holds delivery settings as strings, so range, price and times must be parsed before any
 * arithmetic. The constructor pre-fills the list of other settings with three empty OtherSetBean
 * entries, so a new bean always starts with exactly three.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliverBean implements Serializable{
    private String is_deliver;//是否开启配送  0关闭 1开启
    private String deliver_range;//配送范围 (公里)
    private String deliver_price;//配送费用 (元)
    private String deliver_time;//配送时间 多个时间以逗号相隔 如12:00-13:00,14:00-16:00
    private String is_since;//是否允许到店自提 1允许 0不允许 2 未设置
    private List<OtherSetBean> other = new ArrayList<>();//其他配送设置

    /**
     * The three placeholders let code read or fill positions 0 to 2 without adding entries first.
     */
    public DeliverBean() {
        other.add(new OtherSetBean());
        other.add(new OtherSetBean());
        other.add(new OtherSetBean());
    }

    public String getIs_deliver() {
        return is_deliver;
    }

    public void setIs_deliver(String is_deliver) {
        this.is_deliver = is_deliver;
    }

    public String getDeliver_range() {
        return deliver_range;
    }

    public void setDeliver_range(String deliver_range) {
        this.deliver_range = deliver_range;
    }

    public String getDeliver_price() {
        return deliver_price;
    }

    public void setDeliver_price(String deliver_price) {
        this.deliver_price = deliver_price;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public String getIs_since() {
        return is_since;
    }

    public void setIs_since(String is_since) {
        this.is_since = is_since;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this bean's state.
     */
    public List<OtherSetBean> getOther() {
        return other;
    }

    /**
     * Replaces the whole list, including the three pre-filled entries; passing null makes getOther
     * return null.
     */
    public void setOther(List<OtherSetBean> other) {
        this.other = other;
    }
}
