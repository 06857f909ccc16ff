package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for UnionPay's payment plugin entry. It opens the stand-in's payment screen for a
 * result, as the real plugin opens its own; that screen answers "cancel" (see PayActivity).
 */
public class UPPayAssistEx {
    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode), PayActivity.REQUEST_CODE);
    }
}
