/*
 * Declares a serializable type with no fields, so every instance is empty.
 */
package com.pelmevia.common.entity.v3.MerchantCollegeBean;

import java.io.Serializable;

public class MerchantCollegeBean implements Serializable {
}
