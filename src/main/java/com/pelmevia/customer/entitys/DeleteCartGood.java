package com.pelmevia.customer.entitys;

import java.io.Serializable;

/**
 * Payload of the "deleteCartGood" event: the row's position and its cart id.
 */
public class DeleteCartGood implements Serializable {
    private int position;
    private String cartId;

    public DeleteCartGood(int position, String cartId) {
        this.position = position;
        this.cartId = cartId;
    }

    public int getPosition() {
        return position;
    }

    public String getCartId() {
        return cartId;
    }
}
