/*
 * Group row whose child list is typed to a chosen IChildItem subtype.
 */
package com.pelmevia.common.entity.v3.cart.bean;

import java.util.List;

/**
 * 分组项，持有子项列表
 */

public interface IGroupItem<CHILD extends IChildItem> extends ICartItem {
    List<CHILD> getChilds();
    void setChilds(List<CHILD> childs);
}
