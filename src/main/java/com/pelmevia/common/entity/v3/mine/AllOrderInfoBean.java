/*
 * One shape serves several order views: a parent order with its sub-orders, a single ordered item,
 * and an after-sales refund record with its goods. Every field is stored and returned as is, so
 * only the fields that were set are non-null and the rest stay null. Codes such as is_status and
 * refund_status are kept as strings and must be compared as text by callers. Two nested lists link
 * this class to other beans: lists_order holds ShopInfoBean sub-orders and lists holds
 * GoodsInfoBean refund goods.
 */
package com.pelmevia.common.entity.v3.mine;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the set of fields changes the computed id and older
 * serialized instances fail to load. ShopInfoBean and GoodsInfoBean must be Serializable whenever
 * those lists are non-null.
 */
public class AllOrderInfoBean implements Serializable {
    private String order_id;//父订单ID
    private String order_no;//父订单的交易号
    /**
     * The money amounts here, including pay_price, single_price and refund_price, are strings.
     * Parse them before adding, since joining "1.5" and "2" as strings gives "1.52", not 3.5.
     */
    private String pay_price;//实付款
    private List<ShopInfoBean> lists_order;//子订单列表

    private String order_goods_id;//订单的商品Id
    private String shop_id;//商户ID
    private String goods_id;//商品ID
    private String single_price;//单价
    private String number;//购买数量
    private String img;//商品图片
    private String name;//商品名称
    private String shop_name;//商户名字
    private String refund_price;//实际售后金额
    /**
     * Compare with "1" or "2" as strings; any other value passes through unchanged.
     */
    private String is_status;//1全部退，2部分退款
    private String brand;//	品牌
    private String model;//型号
    private String return_no;//退货订单号
    /**
     * Stored as a string flag with no checking; any value, including null, is returned as it was
     * set.
     */
    private String is_return;//	是否有物流退单号
    private String return_method;//配送方式:  自配送、外卖配送、其他
    /**
     * return_img and return_voucher are lists of strings kept by reference, so edits to the list
     * passed to the setter show through the getter.
     */
    private List<String> return_img;//退款商品图片
    private String return_reason;//退款原因
    private List<String> return_voucher;//退款图片凭证
    private String explain;//退款说明
    private String cancel_reason;//取消原因
    /**
     * The six status codes are text. A switch over them must cover "1" to "6" and handle null or
     * unknown values itself, since this class does not restrict them.
     */
    private String refund_status;//1为退款中，2退款成功，3已拒绝，4退款关闭 5商品主动撤销，6拼团失败
    private String shop_user_id;//商户user_id
    private String voucher;//正常订单使用 晒图评价用的字段
    /**
     * Display text for the after-sales state, kept separate from the refund_status code; nothing
     * here keeps the two in step.
     */
    private String status_font;//售后状态翻译

    /**
     * return_person and refundable_person are both amounts held as strings and may differ; neither
     * is derived from the other or from refund_price here.
     */
    private String return_person;//应退
    private String refundable_person;//实退
    private String return_time;//支付时间
    private String tk_time;//退款时间
    /**
     * Distinct from lists_order: this list carries refund goods, while lists_order carries the
     * sub-orders of a parent order.
     */
    private List<GoodsInfoBean> lists;//退款商品列表

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public List<ShopInfoBean> getLists_order() {
        return lists_order;
    }

    public void setLists_order(List<ShopInfoBean> lists_order) {
        this.lists_order = lists_order;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public void setRefund_price(String refund_price) {
        this.refund_price = refund_price;
    }

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getReturn_reason() {
        return return_reason;
    }

    public void setReturn_reason(String return_reason) {
        this.return_reason = return_reason;
    }

    public List<String> getReturn_voucher() {
        return return_voucher;
    }

    public void setReturn_voucher(List<String> return_voucher) {
        this.return_voucher = return_voucher;
    }

    public String getIs_return() {
        return is_return;
    }

    public void setIs_return(String is_return) {
        this.is_return = is_return;
    }

    public String getReturn_method() {
        return return_method;
    }

    public void setReturn_method(String return_method) {
        this.return_method = return_method;
    }

    public String getReturn_no() {
        return return_no;
    }

    public void setReturn_no(String return_no) {
        this.return_no = return_no;
    }

    public List<String> getReturn_img() {
        return return_img;
    }

    public void setReturn_img(List<String> return_img) {
        this.return_img = return_img;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getShop_user_id() {
        return shop_user_id;
    }

    public void setShop_user_id(String shop_user_id) {
        this.shop_user_id = shop_user_id;
    }

    public String getStatus_font() {
        return status_font;
    }

    public void setStatus_font(String status_font) {
        this.status_font = status_font;
    }

    public String getReturn_person() {
        return return_person;
    }

    public void setReturn_person(String return_person) {
        this.return_person = return_person;
    }

    public String getRefundable_person() {
        return refundable_person;
    }

    public void setRefundable_person(String refundable_person) {
        this.refundable_person = refundable_person;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    public String getTk_time() {
        return tk_time;
    }

    public void setTk_time(String tk_time) {
        this.tk_time = tk_time;
    }

    public List<GoodsInfoBean> getLists() {
        return lists;
    }

    public void setLists(List<GoodsInfoBean> lists) {
        this.lists = lists;
    }
}
