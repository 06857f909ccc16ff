/*
 * Read-only order line: its order and shop, goods image and name, prices and quantity, return
 * reason, proof images, method and tracking number. It also carries three codes for order state,
 * return progress and kind, all kept as strings.
 */
package com.pelmevia.customer.entitys;

import java.io.Serializable;
import java.util.List;

/**
 * A returned or refunded order line.
 */
public class ReturnListsBean implements Serializable {
    private String order_goods_id;
    private String order_no;
    private String shop_name;
    private String img;
    private String name;
    private String single_price;//单价
    private String pay_price;//实付金额
    private String number;
    private String cancel_reason;//退货原因
    /**
     * Null if the source omitted it, so guard before iterating.
     */
    private List<String> return_voucher;//退货凭证图片
    private String return_method;//退货方式
    private String return_no;//快递单号
    private String is_status;//订单状态 "8" 已完成
    /**
     * Test the ranges after Integer.parseInt, not by string comparison, because as strings "10"
     * sorts before "5". Parsed, "3" gives 3 and falls in the in-progress range, while "6" gives 6
     * and falls in the finished one.
     */
    private String is_return;//"1"-"4" 处理中 "5"-"8" 已完成
    private String status_font;//状态文字
    /**
     * Only two codes are named, so a null or other value matches neither and needs its own branch.
     */
    private String type;//"1" 退货 "2" 退款

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getNumber() {
        return number;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public List<String> getReturn_voucher() {
        return return_voucher;
    }

    public String getReturn_method() {
        return return_method;
    }

    public String getReturn_no() {
        return return_no;
    }

    public String getIs_status() {
        return is_status;
    }

    public String getIs_return() {
        return is_return;
    }

    public String getStatus_font() {
        return status_font;
    }

    public String getType() {
        return type;
    }
}
