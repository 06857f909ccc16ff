/*
 * Read-only item with an order_goods_id, a name and an image string, exposed only through getters.
 */
package com.pelmevia.common.entity.v3.order;

import java.io.Serializable;

public class EvaluateBean implements Serializable {
    private String order_goods_id;
    private String name;
    private String img;

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
