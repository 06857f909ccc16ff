/*
 * Holds one home carousel entry as four read-only text fields with no setters, so values arrive
 * only through reflection or deserialization. IndexInfoBean.BannerBean extends it without changes.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;

/**
 * 首页轮播图：type 1 详情，2 活动，3 店铺，4 商品
 */
public class HomeBanner implements Serializable {
    private String banner_id;
    private String picture;
    private String type;
    private String other_id;

    public String getBanner_id() {
        return banner_id;
    }

    public String getPicture() {
        return picture;
    }

    public String getType() {
        return type;
    }

    public String getOther_id() {
        return other_id;
    }
}
