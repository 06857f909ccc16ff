/*
 * Gathers the sections of a home screen: banners, categories, cheaper goods, recommendations,
 * coupon, grab purchase, activities and goods. Each section is a field with a getter and a setter
 * and no logic. A section that is not supplied stays null, so callers must check each one before
 * use.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization succeeds only if each referenced section type is also Serializable for every
 * non-null field. The lists are kept as the caller's own objects, not copies.
 */
public class HomeInfoBean implements Serializable {
    private List<HomeBanner> banner;
    private HomeCategory categories;
    private List<HomeCheapeGood> cheaper_goods;
    private List<HomeReCommend> recommend;
    private HomeCoupon coupon;
    private HomePurchase grab;
    private List<HomeActivity> activity;
    private List<HomeGoods> goods;

    public List<HomeGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<HomeGoods> goods) {
        this.goods = goods;
    }

    public List<HomeActivity> getActivity() {
        return activity;
    }

    public void setActivity(List<HomeActivity> activity) {
        this.activity = activity;
    }

    public HomePurchase getGrab() {
        return grab;
    }

    public void setGrab(HomePurchase grab) {
        this.grab = grab;
    }

    public HomeCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(HomeCoupon coupon) {
        this.coupon = coupon;
    }

    public List<HomeReCommend> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<HomeReCommend> recommend) {
        this.recommend = recommend;
    }

    public List<HomeCheapeGood> getCheaper_goods() {
        return cheaper_goods;
    }

    public void setCheaper_goods(List<HomeCheapeGood> cheaper_goods) {
        this.cheaper_goods = cheaper_goods;
    }

    public HomeCategory getCategories() {
        return categories;
    }

    public void setCategories(HomeCategory categories) {
        this.categories = categories;
    }

    public List<HomeBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBanner> banner) {
        this.banner = banner;
    }
}
