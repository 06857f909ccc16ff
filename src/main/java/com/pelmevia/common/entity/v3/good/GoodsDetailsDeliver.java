/*
 * Holds one delivery option with a name and a range as read-only text. Its select flag starts
 * false and is the only mutable state.
 */
package com.pelmevia.common.entity.v3.good;

import java.io.Serializable;

/**
 * 商品自定义的一种配送方式；deliver_range 是配送范围（km）。select 是页面里的选中状态
 */
public class GoodsDetailsDeliver implements Serializable {
    private String name;
    private String deliver_range;
    private boolean select;

    public String getName() {
        return name;
    }

    public String getDeliver_range() {
        return deliver_range;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
