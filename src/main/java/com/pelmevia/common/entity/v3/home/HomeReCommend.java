/*
 * Base class for home positions, with four mutable text fields that each have a getter and a
 * setter. HomeActivity, HomeCheapeGood and IndexInfoBean's ActivityAdvert and Recommend extend it.
 * Because subclasses inherit these setters, any of them can be retargeted in place.
 */
package com.pelmevia.common.entity.v3.home;

import java.io.Serializable;

/**
 * 首页的一个位置（推荐、活动、特价）：点击时 title 不为空打开网页，否则按 type 打开 other_id 指向的店铺或商品
 */
public class HomeReCommend implements Serializable {
    private String picture;
    private String type;
    private String title;
    private String other_id;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOther_id() {
        return other_id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }
}
