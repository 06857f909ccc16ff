/*
 * Serializable type that declares no members and so holds no state.
 */
package com.pelmevia.common.entity.v3.orderdetail;

import java.io.Serializable;

public class OrderDetailPrint implements Serializable {
}
