/*
 * Extends CartItemBean with a mutable int group id, which is 0 until set.
 */
package com.pelmevia.common.entity.v3.cart.bean;

/**
 * 子项，记录所属分组 ID
 */
public class ChildItemBean extends CartItemBean implements IChildItem {
    private int groupId;

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
