/*
 * Holds one goods line of a user's order as read-only text fields: the ids, name, image and
 * status. is_status is compared as a string, not a boolean.
 */
package com.pelmevia.common.entity.v3.mine;

import java.io.Serializable;

public class GoodsInfoBean implements Serializable {
    private String goods_id;
    private String order_goods_id;
    private String name;
    private String img;
    private String is_status;

    public String getGoods_id() {
        return goods_id;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getIs_status() {
        return is_status;
    }
}
