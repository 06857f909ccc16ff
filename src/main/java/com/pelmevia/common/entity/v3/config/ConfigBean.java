/*
 * Holds app configuration as plain strings plus one list of strings, with one getter and one
 * setter per field and no checks or conversion. The display switches use "0" and "1" according to
 * their field comments, but any string is accepted. A value that was never set stays null, so
 * callers must compare the text themselves.
 */
package com.pelmevia.common.entity.v3.config;

import java.io.Serializable;
import java.util.List;

public class ConfigBean implements Serializable {
    /**
     * Test each *_btn flag with equals on the string "1" rather than by parsing, because a missing
     * flag is null here and would throw on parse.
     */
    private String voucher_btn;//代金券商品是否显示0 不显示  1显示
    private String qianggou_btn;//抢购商品是否显示0 不显示  1显示
    private String active_btn;//活动入口是否显示0 不显示  1显示
    private String group_btn;//拼团入口是否显示0 不显示  1显示
    private String nearby_btn;//首页city按钮显示   0不显示   1显示
    private String sys_msg;//系统通知   暂无预留
    /**
     * Stored exactly as set; this class neither compares nor orders versions, so any check against
     * the running app's version is done by the caller.
     */
    private String current_version;//当前版本号 如果APP版本不一致提示升级
    private List<String> ad_list;//广告链接地址列表

    public String getVoucher_btn() {
        return voucher_btn;
    }

    public void setVoucher_btn(String voucher_btn) {
        this.voucher_btn = voucher_btn;
    }

    public String getQianggou_btn() {
        return qianggou_btn;
    }

    public void setQianggou_btn(String qianggou_btn) {
        this.qianggou_btn = qianggou_btn;
    }

    public String getActive_btn() {
        return active_btn;
    }

    public void setActive_btn(String active_btn) {
        this.active_btn = active_btn;
    }

    public String getGroup_btn() {
        return group_btn;
    }

    public void setGroup_btn(String group_btn) {
        this.group_btn = group_btn;
    }

    public String getNearby_btn() {
        return nearby_btn;
    }

    public void setNearby_btn(String nearby_btn) {
        this.nearby_btn = nearby_btn;
    }

    public String getSys_msg() {
        return sys_msg;
    }

    public void setSys_msg(String sys_msg) {
        this.sys_msg = sys_msg;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }

    public List<String> getAd_list() {
        return ad_list;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getAd_list.
     */
    public void setAd_list(List<String> ad_list) {
        this.ad_list = ad_list;
    }
}
