/*
 * Holds the home category block: a show flag kept as text and a list of CategoriesBean entries,
 * each with a shop type id, a name and an image. IndexInfoBean.Category extends CategoriesBean
 * directly, so it reuses the same three read-only fields without the show flag.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类；show_categories 为 "1" 时显示
 */
public class HomeCategory implements Serializable {
    private String show_categories;
    private List<CategoriesBean> categories;

    public String getShow_categories() {
        return show_categories;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public static class CategoriesBean implements Serializable {
        private String shop_type_id;
        private String name;
        private String cart_img;

        public String getShop_type_id() {
            return shop_type_id;
        }

        public String getName() {
            return name;
        }

        public String getCart_img() {
            return cart_img;
        }
    }
}
