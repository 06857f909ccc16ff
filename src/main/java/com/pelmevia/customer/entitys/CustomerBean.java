package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A group purchase as the single-item checkout shows it. UserBean extends it, so the signed-in
 * user can stand where a CustomerBean is asked for its user_id.
 */
public class CustomerBean implements Serializable {
    private String user_id;
    private String user_group_id;//用户团购id
    private String name;
    private List<String> img;
    private String price;
    private String delivery;//配送方式

    public String getUser_id() {
        return user_id;
    }

    public String getUser_group_id() {
        return user_group_id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getDelivery() {
        return delivery;
    }
}
