/*
 * Adds an int group id to ICartItem, alongside its long item id.
 */
package com.pelmevia.common.entity.v3.cart.bean;

/**
 * 子项，记录所属分组ID
 */

public interface IChildItem extends ICartItem {
    int getGroupId();
    void setGroupId(int groupId);
}
