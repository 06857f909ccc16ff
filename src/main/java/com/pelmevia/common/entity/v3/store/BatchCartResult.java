/*
 * Result holding a list of cart ids as strings; the list is null unless set.
 */
package com.pelmevia.common.entity.v3.store;

import java.io.Serializable;
import java.util.List;

public class BatchCartResult implements Serializable {
    private List<String> cart_id;

    public List<String> getCart_id() {
        return cart_id;
    }
}
