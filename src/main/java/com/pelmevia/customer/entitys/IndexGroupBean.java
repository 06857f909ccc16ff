/*
 * One group purchase of the home list, held in read-only string fields. goods_id holds the user
 * group-purchase id and is separate from goods_group_id. sum is the number of people needed to
 * form the group and now_sum those already in, so "5" and "3" mean two more are needed. is_status
 * is a state from "1" to "4".
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class IndexGroupBean implements Serializable {
    private String goods_id;//用户团购id
    private String goods_group_id;
    private String img;
    private String name;
    private String price;//团购价
    private String old_price;//门店价
    private String sum;//成团人数
    private String now_sum;//已参团人数
    private String sales_volume;//已团购人数
    private String distance;
    private String is_status;//1-4 团购状态

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_group_id() {
        return goods_group_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getSum() {
        return sum;
    }

    public String getNow_sum() {
        return now_sum;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getDistance() {
        return distance;
    }

    public String getIs_status() {
        return is_status;
    }
}
