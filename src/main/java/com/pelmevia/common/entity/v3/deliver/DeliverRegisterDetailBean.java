/*
 * Serializable class with no fields; its instances carry no data.
 */
package com.pelmevia.common.entity.v3.deliver;

import java.io.Serializable;

public class DeliverRegisterDetailBean implements Serializable {
}
