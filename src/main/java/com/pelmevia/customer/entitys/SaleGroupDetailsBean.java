/*
 * Read-only group-buy detail: name, price, group size, joined count, delivery, end time, rule
 * text, description and two image lists, all strings or string lists.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

public class SaleGroupDetailsBean implements Serializable {
    private String name;
    private String price;
    private String sum;//成团人数
    /**
     * Compare with sum after parsing both: "3" joined of "5" leaves 2 still needed, and a joined
     * count equal to sum leaves none.
     */
    private String sales_volume;//已参团人数
    private String delivery;
    private String add_time;//结束时间
    /**
     * Holds markup, so show it through an HTML-capable view rather than as plain text.
     */
    private String rule_description;//html
    private String describe;
    private List<String> details;//详情图
    private List<String> img;//轮播图
    private String is_status;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSum() {
        return sum;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getRule_description() {
        return rule_description;
    }

    public String getDescribe() {
        return describe;
    }

    public List<String> getDetails() {
        return details;
    }

    public List<String> getImg() {
        return img;
    }

    public String getIs_status() {
        return is_status;
    }
}
