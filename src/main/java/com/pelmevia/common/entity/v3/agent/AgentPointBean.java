/*
 * Serializable holder that pairs two string values, unified points and a maximum proportion, with
 * a list of per-shop AgentShopBean entries. Each field starts null and changes only through its
 * setter; the numbers stay as strings, so callers must parse them.
 */
package com.pelmevia.common.entity.v3.agent;

import java.io.Serializable;
import java.util.List;

public class AgentPointBean implements Serializable {

    private String unified_points;
    private String max_proportion;
    private List<AgentShopBean> shop_list;

    public String getMax_proportion() {
        return max_proportion;
    }

    public void setMax_proportion(String max_proportion) {
        this.max_proportion = max_proportion;
    }

    public List<AgentShopBean> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<AgentShopBean> shop_list) {
        this.shop_list = shop_list;
    }

    public String getUnified_points() {
        return unified_points;
    }

    public void setUnified_points(String unified_points) {
        this.unified_points = unified_points;
    }

}
