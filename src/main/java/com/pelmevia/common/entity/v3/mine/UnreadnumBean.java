/*
 * Holds four order-tab counts, each as a string, for the same four non-zero list types that
 * DeleteResult.key codes as 1, 3, 2 and 4 according to the field comments. Counts must be parsed
 * before any arithmetic or comparison with zero, and a count that was never set stays null.
 */
package com.pelmevia.common.entity.v3.mine;

import java.io.Serializable;

public class UnreadnumBean implements Serializable {
    private String waitpay_num;//待付款
    private String waitshou_num;//待收货
    private String waitpin_num;//待拼团
    private String afterservice_num;//售后

    public String getWaitpay_num() {
        return waitpay_num;
    }

    public void setWaitpay_num(String waitpay_num) {
        this.waitpay_num = waitpay_num;
    }

    public String getWaitshou_num() {
        return waitshou_num;
    }

    public void setWaitshou_num(String waitshou_num) {
        this.waitshou_num = waitshou_num;
    }

    public String getWaitpin_num() {
        return waitpin_num;
    }

    public void setWaitpin_num(String waitpin_num) {
        this.waitpin_num = waitpin_num;
    }

    public String getAfterservice_num() {
        return afterservice_num;
    }

    public void setAfterservice_num(String afterservice_num) {
        this.afterservice_num = afterservice_num;
    }
}
