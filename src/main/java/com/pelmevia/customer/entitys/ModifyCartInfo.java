/*
 * Bundles a quantity, a cart goods bean and a cart row holder into one object. The constructor
 * stores all three as given, with no checks, so any reference may be null. The setters let a
 * receiver change each part later.
 */
package com.pelmevia.customer.entitys;

import com.pelmevia.common.entity.v3.cart.CartGoodsBean;
import com.pelmevia.customer.holder.CartChildHolder;

import java.io.Serializable;

public class ModifyCartInfo implements Serializable{
    /**
     * A plain int with no range check, so zero or negative values pass through unchanged.
     */
    private int newNumber;
    private CartGoodsBean goodsBean;
    /**
     * Keeps a reference to the holder object itself, not a copy.
     */
    private CartChildHolder cartChildHolder;

    public ModifyCartInfo(int newNumber, CartGoodsBean goodsBean, CartChildHolder cartChildHolder) {
        this.newNumber = newNumber;
        this.goodsBean = goodsBean;
        this.cartChildHolder = cartChildHolder;
    }

    public int getNewNumber() {
        return newNumber;
    }

    public void setNewNumber(int newNumber) {
        this.newNumber = newNumber;
    }

    public CartGoodsBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(CartGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public CartChildHolder getCartChildHolder() {
        return cartChildHolder;
    }

    public void setCartChildHolder(CartChildHolder cartChildHolder) {
        this.cartChildHolder = cartChildHolder;
    }
}
