package com.pelmevia.customer.entitys;

import com.pelmevia.common.entity.v3.cart.Surcharge;
import com.pelmevia.common.entity.v3.good.Discount;
import java.io.Serializable;
import java.util.List;

/**
 * The price check of a single-item order (get_buy). Amounts are strings.
 */
public class GetBuyBean implements Serializable {
    private String number;//购买数量
    private String sale_price;//单价
    private String full_price;//满减金额 "0"为没有
    private String deliver_price;//配送费
    private String pay_price;//应付金额
    private Discount promotion;//促销 没有时为null
    private List<Surcharge> surcharges;//附加费

    public String getNumber() {
        return number;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getFull_price() {
        return full_price;
    }

    public String getDeliver_price() {
        return deliver_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public Discount getPromotion() {
        return promotion;
    }

    public List<Surcharge> getSurcharges() {
        return surcharges;
    }
}
