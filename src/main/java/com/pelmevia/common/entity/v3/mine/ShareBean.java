/*
 * Read-only record of one shared item: goods identity, name, image, price, unit, shop, keywords,
 * validity and share amount as text, two int flags, and a Discount held in sales_txt. There are
 * only getters, so the fields get their values from deserialization or reflection, never from code
 * in this class.
 */
package com.pelmevia.common.entity.v3.mine;

import com.pelmevia.common.entity.v3.good.Discount;

import java.io.Serializable;

/**
 * 我的分享；status 不为 1 时已失效，is_coupon 为 1 时带优惠
 */
public class ShareBean implements Serializable {
    private String goods_id;
    private String name;
    private String img;
    private String price;
    private String unit;
    private String shop_name;
    private String keywords;
    private String goods_keywords;
    private String validity;
    private String share_money;
    /**
     * Both ints are 0 unless set, so under the rules in the class comment an unset record reads as
     * expired and without a coupon.
     */
    private int is_coupon;
    private int status;
    private Discount sales_txt;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getGoods_keywords() {
        return goods_keywords;
    }

    public String getValidity() {
        return validity;
    }

    public String getShare_money() {
        return share_money;
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public int getStatus() {
        return status;
    }

    public Discount getSales_txt() {
        return sales_txt;
    }
}
