/*
 * Holds the whole home-page response. Its nested types extend HomeBanner,
 * HomeCategory.CategoriesBean, HomeReCommend and ProductActivityBean without adding fields, so
 * each list element has exactly its parent's fields, and changing a parent changes what these
 * lists carry. today_bonus and today_integral are text. The getters return the stored references,
 * and any list is null when absent.
 */
package com.pelmevia.common.entity.v3.home;

import com.pelmevia.common.entity.v3.activity.ProductActivityBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据：轮播、分类、活动、推荐、优惠券、今日分红积分和商品列表
 */
public class IndexInfoBean implements Serializable {
    private List<BannerBean> banner;
    private List<Category> categories;
    private List<ActivityAdvert> activity;
    private List<Recommend> recommend;
    /**
     * coupon reuses HomeCoupon, whose setters let callers change this object in place.
     */
    private HomeCoupon coupon;
    private String today_bonus;
    private String today_integral;
    private List<GoodsBean> goods;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public List<ActivityAdvert> getActivity() {
        return activity;
    }

    public List<Recommend> getRecommend() {
        return recommend;
    }

    public HomeCoupon getCoupon() {
        return coupon;
    }

    public String getToday_bonus() {
        return today_bonus;
    }

    public String getToday_integral() {
        return today_integral;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class BannerBean extends HomeBanner {
    }

    public static class Category extends HomeCategory.CategoriesBean {
    }

    public static class ActivityAdvert extends HomeReCommend {
    }

    public static class Recommend extends HomeReCommend {
    }

    public static class GoodsBean extends ProductActivityBean {
    }
}
