/*
 * Serializable record of one shop's point settings: an id, a name, three point values and a
 * maximum proportion, all held as strings, plus two boolean flags. The string fields start null
 * and the flags start false. Each value changes only through its own setter, and no flag is tied
 * to any of the string fields.
 */
package com.pelmevia.common.entity.v3.agent;

import java.io.Serializable;

public class AgentShopBean implements Serializable {

    private String shop_id;
    private String shop_name;
    private String plat_points;
    private String real_points;
    private String agent_points;
    private String max_proportion;
    /**
     * The two flags are read and written through isClick/setClick and isEdit/setEdit, whose setter
     * parameters are named click and edit; both flags stay false until set.
     */
    private boolean isClick = false;

    private boolean isEdit = false;

    public String getMax_proportion() {
        return max_proportion;
    }

    public void setMax_proportion(String max_proportion) {
        this.max_proportion = max_proportion;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getPlat_points() {
        return plat_points;
    }

    public void setPlat_points(String plat_points) {
        this.plat_points = plat_points;
    }

    public String getReal_points() {
        return real_points;
    }

    public void setReal_points(String real_points) {
        this.real_points = real_points;
    }

    public String getAgent_points() {
        return agent_points;
    }

    public void setAgent_points(String agent_points) {
        this.agent_points = agent_points;
    }
}
