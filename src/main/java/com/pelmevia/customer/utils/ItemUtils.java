/*
 * Delegates to DensityUtil.dip2px: 3 dp at density 2.75 gives 8 px.
 */
package com.pelmevia.customer.utils;

import android.content.Context;

public class ItemUtils {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
