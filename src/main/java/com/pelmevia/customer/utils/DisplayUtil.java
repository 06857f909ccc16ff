/*
 * Delegates to DensityUtil.dip2px: 10 dp at density 1.5 gives 15 px.
 */
package com.pelmevia.customer.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
