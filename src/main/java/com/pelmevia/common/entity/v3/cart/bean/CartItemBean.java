/*
 * Implements ICartItem as plain mutable state: a checked flag, an int item type and a long item
 * id, each with a getter and a setter. Until they are set, the fields hold false and 0.
 */
package com.pelmevia.common.entity.v3.cart.bean;

/**
 * 购物车列表项：选中状态、类型和 ID
 */
public class CartItemBean implements ICartItem {
    private boolean checked;
    private int itemType;
    private long itemId;

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
