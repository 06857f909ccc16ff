/*
 * Bundles a goods-detail response: the top-level type and good-review value, a GoodDetailBean for
 * the goods, and three nested types for the shop, the review summary and the selection options. No
 * class here has setters, so data enters only through reflection-based binding or deserialization.
 * Each nested class is static and Serializable, so it serializes along with the outer object. Any
 * nested object that is absent reads as null.
 */
package com.pelmevia.common.entity.v3.good;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情：商品、店铺、评价概况和团购规格；type 为 grab、group 等
 */
public class GoodsDetailsBean implements Serializable {
    private String type;
    private String evaluate_good;
    private GoodDetailBean goods;
    private Shop shop;
    private Comment comment;
    private Select select;

    public String getType() {
        return type;
    }

    public String getEvaluate_good() {
        return evaluate_good;
    }

    public GoodDetailBean getGoods() {
        return goods;
    }

    public Shop getShop() {
        return shop;
    }

    public Comment getComment() {
        return comment;
    }

    public Select getSelect() {
        return select;
    }

    /**
     * business 是营业时间段的 JSON 文字；business_hours 是抢购时间，businessHours 是营业时间
     */
    public static class Shop implements Serializable {
        private String shop_id;
        private String shop_user_id;
        private String name;
        private String address;
        private String latitude;
        private String longitude;
        private String distance;
        /**
         * business, business_hours and businessHours are three distinct fields whose names differ
         * only by case and underscore. Reading the wrong one returns a different schedule.
         */
        private String business;
        private String business_hours;
        private String businessHours;
        /**
         * business_status, is_holiday_rest and is_it_open are text, so checks on them compare
         * strings rather than booleans.
         */
        private String business_status;
        private String is_holiday_rest;
        private String is_it_open;
        private String reason;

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

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getDistance() {
            return distance;
        }

        public String getBusiness() {
            return business;
        }

        public String getBusiness_hours() {
            return business_hours;
        }

        public String getBusinessHours() {
            return businessHours;
        }

        public String getBusiness_status() {
            return business_status;
        }

        public String getIs_holiday_rest() {
            return is_holiday_rest;
        }

        public String getIs_it_open() {
            return is_it_open;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class Comment implements Serializable {
        /**
         * The all, good, middle and bad review counts are text, so any sum or percentage needs
         * them parsed first. The fields that follow describe a single review's author and content.
         */
        private String all_num;
        private String good_num;
        private String middle_num;
        private String bad_num;
        private String avatar;
        private String username;
        private String star;
        private String content;

        public String getAll_num() {
            return all_num;
        }

        public String getGood_num() {
            return good_num;
        }

        public String getMiddle_num() {
            return middle_num;
        }

        public String getBad_num() {
            return bad_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getStar() {
            return star;
        }

        public String getContent() {
            return content;
        }
    }

    public static class Select implements Serializable {
        /**
         * This stock is separate from the goods stock in GoodDetailBean. Neither one updates the
         * other.
         */
        private String stock;
        private Standard standard;
        /**
         * The GoodsDetailsDeliver entries in custom_deliver have mutable select flags, so a page
         * can mark a chosen delivery option in place.
         */
        private List<GoodsDetailsDeliver> custom_deliver;

        public String getStock() {
            return stock;
        }

        public Standard getStandard() {
            return standard;
        }

        public List<GoodsDetailsDeliver> getCustom_deliver() {
            return custom_deliver;
        }
    }
}
