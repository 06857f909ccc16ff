/*
 * Read-only aggregate for one shop, holding a Shop, its Coupon list, its Catlist categories, the
 * GoodsBean items and the ShopCartBean entries already in the cart, all behind getters. The three
 * nested types are plain Serializable records. Each list is null unless set, so callers must check
 * before iterating.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;
import java.util.List;

/**
 * 店铺详情：店铺信息、优惠券、商品分类和商品、购物车里已有的商品
 */
public class ShopDetailsBean implements Serializable {
    private Shop shop;
    private List<Coupon> coupon;
    private List<Catlist> catlist;
    private List<GoodsBean> lists;
    private List<ShopCartBean> cart;

    public Shop getShop() {
        return shop;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }

    public List<Catlist> getCatlist() {
        return catlist;
    }

    public List<GoodsBean> getLists() {
        return lists;
    }

    public List<ShopCartBean> getCart() {
        return cart;
    }

    /**
     * business_status 为 2 时营业中
     */
    public static class Shop implements Serializable {
        private String shop_id;
        private String shop_user_id;
        private String name;
        private String address;
        private String sales_txt;
        /**
         * business_status is 0 unless set, and 0 is not the open value, so a record that lacks it
         * reads as not open.
         */
        private int business_status;
        private String latitude;
        private String longitude;
        /**
         * banner and contact_phone are lists of strings, so a shop can carry several banner
         * entries or several contact numbers.
         */
        private List<String> banner;
        private List<String> contact_phone;

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_user_id() {
            return shop_user_id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getSales_txt() {
            return sales_txt;
        }

        public int getBusiness_status() {
            return business_status;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public List<String> getBanner() {
            return banner;
        }

        public List<String> getContact_phone() {
            return contact_phone;
        }
    }

    /**
     * type 为 "luck" 时是手气券；is_get 为 "2" 且 is_status 为 true 时可领
     */
    public static class Coupon implements Serializable {
        private String coupon_id;
        private String type;
        private String condition;
        private String money;
        /**
         * is_get is text, so the check in the class comment is a string match against "2".
         * is_status is a boolean that is false unless set, so an unset coupon is never claimable.
         */
        private String is_get;
        private boolean is_status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getType() {
            return type;
        }

        public String getCondition() {
            return condition;
        }

        public String getMoney() {
            return money;
        }

        public String getIs_get() {
            return is_get;
        }

        /**
         * The getter is named isIs_status, the bean pattern for a boolean field whose own name
         * already starts with is_.
         */
        public boolean isIs_status() {
            return is_status;
        }
    }

    public static class Catlist implements Serializable {
        private String cate_id;
        private String cate_name;

        public String getCate_id() {
            return cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }
    }
}
