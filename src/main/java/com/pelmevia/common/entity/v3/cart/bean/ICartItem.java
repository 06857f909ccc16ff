/*
 * Contract for cart rows: checked state, item type and a long id; TYPE_GROUP and TYPE_CHILD tell
 * group rows from child rows.
 */
package com.pelmevia.common.entity.v3.cart.bean;

/**
 * 购物车列表项：提供类型设置和ID的设置
 */

public interface ICartItem {
    int TYPE_GROUP = 1;
    int TYPE_CHILD = 2;

    boolean isChecked();

    void setChecked(boolean isChecked);

    int getItemType();

    void setItemType(int itemType);

    long getItemId();

    void setItemId(long id);
}
