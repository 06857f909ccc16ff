/*
 * Goods row whose cost proportion is its one writable value, so a list can update a row in place
 * after the proportion is edited.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class RegionalGoodsBean implements Serializable {
    private String goods_id;
    private String img;
    private String name;
    private String cost_proportion;//成本比例 "0"为未设置

    public String getGoods_id() {
        return goods_id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getCost_proportion() {
        return cost_proportion;
    }

    /**
     * Stores the string as given, with no parsing; writing "0" puts the row back in the unset
     * state.
     */
    public void setCost_proportion(String cost_proportion) {
        this.cost_proportion = cost_proportion;
    }
}
