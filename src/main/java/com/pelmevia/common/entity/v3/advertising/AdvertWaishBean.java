/*
 * Declares a serializable type with no fields; instances carry no data.
 */
package com.pelmevia.common.entity.v3.advertising;

import java.io.Serializable;

public class AdvertWaishBean implements Serializable {
}
