/*
 * Read-only wrapper around one order-info string, held under the name sign.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class SignBean implements Serializable {
    private String sign;//支付宝订单信息

    public String getSign() {
        return sign;
    }
}
