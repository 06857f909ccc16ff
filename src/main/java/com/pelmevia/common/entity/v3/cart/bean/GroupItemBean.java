/*
 * Group row that stores its child list as given: getChilds returns the same reference passed to
 * setChilds, or null before any call.
 */
package com.pelmevia.common.entity.v3.cart.bean;

import java.util.List;

/**
 * 分组项，持有其子项列表
 */

public class GroupItemBean extends CartItemBean implements IGroupItem<ChildItemBean> {
    private List<ChildItemBean> childs;

    @Override
    public List<ChildItemBean> getChilds() {
        return childs;
    }

    @Override
    public void setChilds(List<ChildItemBean> childs) {
        this.childs = childs;
    }

}
