/*
 * Holds the goods part of a goods-detail response: images, detail pictures, pricing, sales
 * figures, counters with an end time, discounts and the variant data. Every value is read-only
 * except stock, which has a setter so a caller can replace the shown stock. Lists are null rather
 * than empty when absent, so callers should check before iterating.
 */
package com.pelmevia.common.entity.v3.good;

import com.pelmevia.common.entity.v3.store.SelectedVariant;
import com.pelmevia.common.entity.v3.store.SkuList;
import com.pelmevia.common.entity.v3.store.Variant;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情里的商品。库存、价格是文字，库存 -1 为不限；deliver 是配送方式的 JSON 文字
 */
public class GoodDetailBean implements Serializable {
    private String goods_id;
    private String name;
    /**
     * img and details are lists of image strings; each one is null, not empty, when never set.
     */
    private List<String> img;
    private List<String> details;
    private String describe;
    private String keywords;
    private String price;
    private String sale_price;
    private String unit;
    private String stock;
    private String return_period;
    private String clicks;
    private String sales_volume;
    private String sales_text;
    private String sales_status;
    private String option_str;
    private String rule_description;
    /**
     * sum and now_sum are both text, so any comparison between them, such as how many remain,
     * needs both parsed to numbers first.
     */
    private String sum;
    private String now_sum;
    private String end_time;
    /**
     * deliver is a string, not an object, so the caller must parse it before reading any delivery
     * option.
     */
    private String deliver;
    private List<Discount> discounts;
    /**
     * option, selected and skus hold lists of Variant, SelectedVariant and SkuList from the store
     * package. Each list is null until set.
     */
    private List<Variant> option;
    private List<SelectedVariant> selected;
    private List<SkuList> skus;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImg() {
        return img;
    }

    public List<String> getDetails() {
        return details;
    }

    public String getDescribe() {
        return describe;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPrice() {
        return price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getUnit() {
        return unit;
    }

    public String getStock() {
        return stock;
    }

    /**
     * This is the only setter in the class. It stores the text as given and does not check that it
     * is numeric.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getReturn_period() {
        return return_period;
    }

    public String getClicks() {
        return clicks;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getSales_text() {
        return sales_text;
    }

    public String getSales_status() {
        return sales_status;
    }

    public String getOption_str() {
        return option_str;
    }

    public String getRule_description() {
        return rule_description;
    }

    public String getSum() {
        return sum;
    }

    public String getNow_sum() {
        return now_sum;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDeliver() {
        return deliver;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public List<Variant> getOption() {
        return option;
    }

    public List<SelectedVariant> getSelected() {
        return selected;
    }

    public List<SkuList> getSkus() {
        return skus;
    }
}
