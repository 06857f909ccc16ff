/*
 * Aggregate of a shop's shipping settings. It holds the shop's delivery rules as DistributionBean
 * entries, its courier entries as ExpressListInfoBean and its special delivery entries as
 * SpecialDistributionBean. Alongside these it keeps flag strings for platform delivery, express
 * type, special delivery and quick delivery. Unlike the beans it holds, it does not implement
 * Serializable.
 */
package com.pelmevia.common.entity.v3.shopset;

import java.util.ArrayList;
import java.util.List;

public class ShipSettingBean {
    /**
     * Starts as an empty string rather than null, so callers can compare it without a null check
     * until a setter stores null.
     */
    String is_platform_delivery = "";
    String shop_id;
    /**
     * The three lists start empty, so their getters return a list that can be iterated even when
     * no data was set. The setters replace the reference with the one passed, null included.
     */
    List<DistributionBean> distribution = new ArrayList<>();
    String express_type;
    List<ExpressListInfoBean> express_list = new ArrayList<>();
    String special_distribution;
    List<SpecialDistributionBean> special_distribution_list = new ArrayList<>();
    String quick_delivery;

    public String getIs_platform_delivery() {
        return is_platform_delivery;
    }

    public void setIs_platform_delivery(String is_platform_delivery) {
        this.is_platform_delivery = is_platform_delivery;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public List<DistributionBean> getDistribution() {
        return distribution;
    }

    public void setDistribution(List<DistributionBean> distribution) {
        this.distribution = distribution;
    }

    public String getExpress_type() {
        return express_type;
    }

    public void setExpress_type(String express_type) {
        this.express_type = express_type;
    }

    public List<ExpressListInfoBean> getExpress_list() {
        return express_list;
    }

    public void setExpress_list(List<ExpressListInfoBean> express_list) {
        this.express_list = express_list;
    }

    public String getSpecial_distribution() {
        return special_distribution;
    }

    public void setSpecial_distribution(String special_distribution) {
        this.special_distribution = special_distribution;
    }

    public List<SpecialDistributionBean> getSpecial_distribution_list() {
        return special_distribution_list;
    }

    public void setSpecial_distribution_list(List<SpecialDistributionBean> special_distribution_list) {
        this.special_distribution_list = special_distribution_list;
    }

    public String getQuick_delivery() {
        return quick_delivery;
    }

    public void setQuick_delivery(String quick_delivery) {
        this.quick_delivery = quick_delivery;
    }
}
