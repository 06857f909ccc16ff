package com.pelmevia.common.entity.v3.mine;

/**
 * 与 AllOrderInfoBean 是同一个订单（父订单交易号、实付款和子订单列表）
 */
public class OrderInfoBean extends AllOrderInfoBean {
}
