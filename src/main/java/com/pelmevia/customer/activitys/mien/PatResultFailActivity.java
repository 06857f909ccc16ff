package com.pelmevia.customer.activitys.mien;

import android.os.Bundle;
import android.widget.TextView;

import com.pelmevia.customer.R;

/**
 * 支付失败: the payment result page with the failure told, the same buttons as on success (see the
 * order list, go back home).
 */
public class PatResultFailActivity extends PatResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_center_text)).setText("支付失败");
        ((TextView) findViewById(R.id.pay_money_tv)).setText("支付失败");
    }
}
