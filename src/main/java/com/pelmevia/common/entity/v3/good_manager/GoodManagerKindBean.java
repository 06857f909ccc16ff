/*
 * Declares a serializable type with no fields; instances hold nothing.
 */
package com.pelmevia.common.entity.v3.good_manager;

import java.io.Serializable;

public class GoodManagerKindBean implements Serializable {
}
