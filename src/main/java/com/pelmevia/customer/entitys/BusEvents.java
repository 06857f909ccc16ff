/*
 * Groups plain event payload classes, each a static nested class with public fields and no
 * behaviour, so each can be created without a BusEvents instance. Constructors store their
 * arguments as given, with no checks or copies. Several order events pair a list position with an
 * order bean or an order id. SureOrder alone takes the bean first and the position second, so
 * check argument order for each constructor.
 */
package com.pelmevia.customer.entitys;

import com.pelmevia.common.entity.v3.order.AllOrderBean;
import com.pelmevia.common.entity.v3.store.UserAddressBean;

public class BusEvents {
    /**
     * All five strings are passed through unchecked, so any of them may be null.
     */
    public static class UpdateConfirmOrder {
        public String delivery;
        public String shopId;
        public String couponId;
        public String addressId;
        public String platformCouponId;

        public UpdateConfirmOrder(String delivery, String shopId, String couponId, String addressId, String platformCouponId) {
            this.delivery = delivery;
            this.shopId = shopId;
            this.couponId = couponId;
            this.addressId = addressId;
            this.platformCouponId = platformCouponId;
        }
    }

    /**
     * Keeps the given address bean by reference, so later changes to that bean are visible to the
     * receiver.
     */
    public static class UpdateAddress {
        public UserAddressBean item;

        public UpdateAddress(UserAddressBean item) {
            this.item = item;
        }
    }

    public static class Contacts {
        public String shopName;
        public String shopId;
        public String type;

        public Contacts(String shopName, String shopId, String type) {
            this.shopName = shopName;
            this.shopId = shopId;
            this.type = type;
        }
    }

    /**
     * Carries only ids, not beans, so the receiver must look up the order and shop itself.
     */
    public static class OrderAgain {
        public String orderId;
        public String shopId;

        public OrderAgain(String orderId, String shopId) {
            this.orderId = orderId;
            this.shopId = shopId;
        }
    }

    /**
     * Nothing ties pos to the bean, so a position that no longer matches its list is passed on
     * unchecked.
     */
    public static class AfterSale {
        public AllOrderBean allOrderBean;
        public int pos;

        public AfterSale(int pos, AllOrderBean allOrderBean) {
            this.pos = pos;
            this.allOrderBean = allOrderBean;
        }
    }

    public static class CancelOrder {
        public AllOrderBean allOrderBean;
        public int pos;

        public CancelOrder(int pos, AllOrderBean allOrderBean) {
            this.pos = pos;
            this.allOrderBean = allOrderBean;
        }
    }

    /**
     * Unlike the other order events, this one carries an order id string instead of the order
     * bean.
     */
    public static class GoToPay {
        public String orderId;
        public int pos;

        public GoToPay(int pos, String orderId) {
            this.pos = pos;
            this.orderId = orderId;
        }
    }

    /**
     * Parameter order is (bean, pos), the reverse of AfterSale, CancelOrder and DeleteOrder.
     */
    public static class SureOrder {
        public AllOrderBean allOrderBean;
        public int pos;

        public SureOrder(AllOrderBean allOrderBean, int pos) {
            this.pos = pos;
            this.allOrderBean = allOrderBean;
        }
    }

    public static class DeleteOrder {
        public AllOrderBean allOrderBean;
        public int pos;

        public DeleteOrder(int pos, AllOrderBean allOrderBean) {
            this.pos = pos;
            this.allOrderBean = allOrderBean;
        }
    }
}
