/*
 * Read-only wrapper around one transaction number, held under the name sign.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;

public class YinLianPay implements Serializable {
    private String sign;//银联交易流水号 tn

    public String getSign() {
        return sign;
    }
}
