/*
 * Serializable group row for one shop in the cart; it adds the shop's id, name, total sale price,
 * item count and item list to the inherited group behaviour. Prices and counts are strings. select
 * starts false, and every other field starts null until set.
 */
package com.pelmevia.common.entity.v3.cart;

import com.pelmevia.common.entity.v3.cart.bean.GroupItemBean;

import java.io.Serializable;
import java.util.List;

public class ShopCartListsBean extends GroupItemBean implements Serializable {

    private String shop_id;
    private boolean select;
    private String shop_name;
    private String all_sale_price;
    /**
     * This list is separate from the inherited childs list: setting one does not change the other,
     * and CartModel reads only this one.
     */
    private List<CartGoodsBean> goods_lists;
    private String goods_num;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getAll_sale_price() {
        return all_sale_price;
    }

    public void setAll_sale_price(String all_sale_price) {
        this.all_sale_price = all_sale_price;
    }

    public List<CartGoodsBean> getGoods_lists() {
        return goods_lists;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public void setGoods_lists(List<CartGoodsBean> goods_lists) {
        this.goods_lists = goods_lists;
    }
}
