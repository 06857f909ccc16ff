/*
 * Holds sender fields, a conversation key, a type code and a payload: content for text, url for a
 * picture, and img, name, price and goods_id for a goods card. Most fields have setters, so a
 * message can be built on this side. The id and time_show fields can only be read.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * One chat message. Types: "1" text, "2" picture, "3" and "4" a goods card added on this side.
 */
public class UserChatBean implements Serializable {
    /**
     * No setter, so a message built on this side keeps a null id.
     */
    private String id;
    private String user_id;
    private String username;
    private String avatar;
    private String group_no;//会话 发给谁
    /**
     * Matched as a string against the codes in the class comment; on a message built here it stays
     * null, matching none, until setType is called.
     */
    private String type;
    private String content;
    private String url;//图片地址
    private String add_time;
    /**
     * No setter, so on a message built here it stays null and "1".equals(getTime_show()) is false,
     * which leaves its time hidden.
     */
    private String time_show;//"1" 显示时间
    /**
     * These four fields carry a goods card; a text or picture message built here leaves them null.
     */
    private String img;//商品图片
    private String name;
    private String price;
    private String goods_id;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroup_no() {
        return group_no;
    }

    public void setGroup_no(String group_no) {
        this.group_no = group_no;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTime_show() {
        return time_show;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
