/*
 * One SKU record with key, goods_id, option text, sub-image, and price and stock as text, plus
 * selectedCount, which is the only field with a setter.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;

/**
 * 一个规格组合（key 为 "|规格:值" 拼接），价格和库存是文字，库存 -1 为不限。selectedCount 是页面里选的数量
 */
public class SkuList implements Serializable {
    private String key;
    private String goods_id;
    private String option_txt;
    private String subimg;
    private String price;
    /**
     * Parse stock before using it, and test for -1 before comparing it with a requested count;
     * otherwise an unlimited SKU looks out of stock, because -1 is below any positive count.
     */
    private String stock;
    private int selectedCount;

    public String getKey() {
        return key;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getOption_txt() {
        return option_txt;
    }

    public String getSubimg() {
        return subimg;
    }

    public String getPrice() {
        return price;
    }

    public String getStock() {
        return stock;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
