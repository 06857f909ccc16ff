/*
 * Holds member-reward and integral figures as a serializable bean with plain getters and setters.
 * Every value, including counts, amounts and the ratio, is a string, so display code can show it
 * directly but arithmetic must parse it first. Nothing is validated or defaulted, so a field
 * absent from the data reads back as null.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class ManagerBonusBean implements Serializable {

    /** "today": "今日会员奖励", 今天会员分成数额
     "day": "当前登录可查看时间：08:00-09:00", 当前时间
     "day_today": "累计会员奖励", 会员的累计奖励
     "revenue": "本月店铺营业额",
     "proportion": "会员奖励占营业额的比例",
     "proportion_price": "对应的会员奖励金额",
     "integral": "本月我发的积分",
     "average_integral": "会员每次获得积分的平均值" */

    private String today;
    /**
     * Holds text to show as given; no time window is parsed or enforced here.
     */
    private String day;
    private String day_today;
    private String revenue;
    /**
     * The ratio and its matching amount are kept as separate strings; nothing here recomputes or
     * checks one from the other.
     */
    private String proportion;
    private String proportion_price;
    private String integral;
    private String average_integral;

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay_today() {
        return day_today;
    }

    public void setDay_today(String day_today) {
        this.day_today = day_today;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getProportion_price() {
        return proportion_price;
    }

    public void setProportion_price(String proportion_price) {
        this.proportion_price = proportion_price;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAverage_integral() {
        return average_integral;
    }

    public void setAverage_integral(String average_integral) {
        this.average_integral = average_integral;
    }
}
