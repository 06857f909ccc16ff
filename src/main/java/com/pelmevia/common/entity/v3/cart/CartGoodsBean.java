/*
 * Represents one goods line in the cart. It inherits the checked flag, item type, item id and
 * group id from ChildItemBean, which lets it sit inside a grouped cart list. The cart-specific
 * fields each have a getter and a setter, except select, which has only a getter. deliver holds a
 * DistributionBean object for the delivery choice instead of plain text.
 */
package com.pelmevia.common.entity.v3.cart;

import com.pelmevia.common.entity.v3.cart.bean.ChildItemBean;
import com.pelmevia.common.entity.v3.shopset.DistributionBean;

import java.io.Serializable;

/**
 * 购物车中的一件商品。价格和数量是文字，库存是数字（-1 为不限）
 */
public class CartGoodsBean extends ChildItemBean implements Serializable {
    private String cart_id;
    private String shop_id;
    private String goods_id;
    private String name;
    private String img;
    private String sale_price;
    private String number;
    private String unit;
    private String option_str;
    /**
     * Because stock is an int, it reads 0 when never set. That is not the unlimited marker, so a
     * missing stock looks the same as an empty one.
     */
    private int stock;
    private DistributionBean deliver;
    /**
     * select is separate from the inherited checked flag. Nothing here links the two, so setting
     * one leaves the other unchanged. Without a setter it stays false unless it is bound by
     * reflection or deserialization.
     */
    private boolean select;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getOption_str() {
        return option_str;
    }

    public void setOption_str(String option_str) {
        this.option_str = option_str;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public DistributionBean getDeliver() {
        return deliver;
    }

    public void setDeliver(DistributionBean deliver) {
        this.deliver = deliver;
    }

    public boolean isSelect() {
        return select;
    }
}
