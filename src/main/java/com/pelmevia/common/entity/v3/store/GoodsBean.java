/*
 * Mutable model of one shop item: identity and category, name and image, price and sale_price as
 * BigDecimal, stock, option and sales text, the Variant options, the default SelectedVariant
 * picks, the SkuList combinations and a local selection count. There are setters for the fields a
 * caller may change. cate_name, img, sale_price, unit, return_period, sales_txt, sales_volume and
 * praise_rate have only getters.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 店铺商品；有规格（option 不为空）时数量记在各 SkuList 上。selectCount 是页面里选的数量
 */
public class GoodsBean implements Serializable {
    private String goods_id;
    private String parent_goods_id;
    private String cate_id;
    private String cate_name;
    private String name;
    private String img;
    /**
     * price and sale_price are BigDecimal, so compare them with compareTo and not with equals,
     * because equals also checks scale: 1.0 and 1.00 are unequal under equals but compareTo
     * returns 0.
     */
    private BigDecimal price;
    private BigDecimal sale_price;
    private String unit;
    /**
     * stock is an int here but text on each SkuList, so code that compares the two must parse the
     * SKU value first.
     */
    private int stock;
    private String option_txt;
    private String return_period;
    private String sales_txt;
    private String sales_volume;
    private String praise_rate;
    private List<Variant> option;
    private List<SelectedVariant> selected;
    private List<SkuList> skus;
    /**
     * selectCount is a long while SkuList.selectedCount is an int, so adding SKU counts into this
     * field widens without overflow, and going the other way needs an explicit cast.
     */
    private long selectCount;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getParent_goods_id() {
        return parent_goods_id;
    }

    public void setParent_goods_id(String parent_goods_id) {
        this.parent_goods_id = parent_goods_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSale_price() {
        return sale_price;
    }

    public String getUnit() {
        return unit;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getOption_txt() {
        return option_txt;
    }

    public void setOption_txt(String option_txt) {
        this.option_txt = option_txt;
    }

    public String getReturn_period() {
        return return_period;
    }

    public String getSales_txt() {
        return sales_txt;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getPraise_rate() {
        return praise_rate;
    }

    public List<Variant> getOption() {
        return option;
    }

    public void setOption(List<Variant> option) {
        this.option = option;
    }

    public List<SelectedVariant> getSelected() {
        return selected;
    }

    public void setSelected(List<SelectedVariant> selected) {
        this.selected = selected;
    }

    public List<SkuList> getSkus() {
        return skus;
    }

    public void setSkus(List<SkuList> skus) {
        this.skus = skus;
    }

    public long getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }
}
