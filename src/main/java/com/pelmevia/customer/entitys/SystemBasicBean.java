/*
 * Holds a set of system-wide strings: agreement and declaration texts, a privacy policy, download
 * entries, a contact number and a return policy. Every field is a string, and every getter and
 * setter passes its value through unchanged, so there is no validation, trimming or default. A
 * field absent from the data therefore reads back as null, and display code must handle that for
 * each field separately.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class SystemBasicBean implements Serializable {

    /**
     * 体验店店长返利协议
     */
    private String account_management;

    /**
     * 网店现金声明
     */
    private String shop_cash_declaration;

    /**
     * 地区分成
     */
    private String regional_cash_declaration;

    /**
     * 隐私政策
     */
    private String privacy_policy;

    /**
     * 腾讯应用宝
     */
    private String android_tencent_download;

    /** 360应用商店 */
    private String android_360_download;

    /** 地区协议 */
    private String regional_agreement;

    /** 现金声明 */
    private String cash_declaration;

    /** 积分声明 */
    private String integral_declaration;

    /** 联系电话 */
    private String contact_number;

    /** 退货政策 */
    private String return_policy;

    /**
     * Like every accessor here, this is a plain pass-through with no null check or fallback.
     */
    public String getAccount_management() {
        return account_management;
    }

    public void setAccount_management(String account_management) {
        this.account_management = account_management;
    }

    public String getShop_cash_declaration() {
        return shop_cash_declaration;
    }

    public void setShop_cash_declaration(String shop_cash_declaration) {
        this.shop_cash_declaration = shop_cash_declaration;
    }

    public String getRegional_cash_declaration() {
        return regional_cash_declaration;
    }

    public void setRegional_cash_declaration(String regional_cash_declaration) {
        this.regional_cash_declaration = regional_cash_declaration;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    /**
     * Both download fields are kept separate, so each can be set or left null on its own.
     */
    public String getAndroid_tencent_download() {
        return android_tencent_download;
    }

    public void setAndroid_tencent_download(String android_tencent_download) {
        this.android_tencent_download = android_tencent_download;
    }

    public String getAndroid_360_download() {
        return android_360_download;
    }

    public void setAndroid_360_download(String android_360_download) {
        this.android_360_download = android_360_download;
    }

    public String getRegional_agreement() {
        return regional_agreement;
    }

    public void setRegional_agreement(String regional_agreement) {
        this.regional_agreement = regional_agreement;
    }

    public String getCash_declaration() {
        return cash_declaration;
    }

    public void setCash_declaration(String cash_declaration) {
        this.cash_declaration = cash_declaration;
    }

    public String getIntegral_declaration() {
        return integral_declaration;
    }

    public void setIntegral_declaration(String integral_declaration) {
        this.integral_declaration = integral_declaration;
    }

    /**
     * Kept as a string, so leading zeros, plus signs and separators survive unchanged; no format
     * is checked.
     */
    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    /**
     * Returned exactly as stored; anything that renders it must handle null.
     */
    public String getReturn_policy() {
        return return_policy;
    }

    public void setReturn_policy(String return_policy) {
        this.return_policy = return_policy;
    }
}
