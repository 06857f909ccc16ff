/*
 * Shows the payment-success screen. The "check order" button is hidden when
 * Statics.IS_GROUP_PURCHASE is set; it opens the full order list and closes this screen. The home
 * button finishes activities back down to MainActivity. A static field holds the running instance:
 * onCreate sets it, and onDestroy clears it only if it still points to this object.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.order.AllOrderActivity;
import com.pelmevia.customer.commons.Statics;

/**
 * 支付结果
 */
public class PatResultActivity extends BaseActivity implements View.OnClickListener {
    private static volatile PatResultActivity instance = null;
    private TextView title_center_text;
    private ImageView title_back_img;
    private TextView pay_money_tv;
    private Button check_order_bt;
    private Button back_home_bt;

    /**
     * Returns the instance set by onCreate. If there is none, it constructs one with new, using a
     * double check on the volatile field under a class lock so that only one is created.
     */
    public static PatResultActivity getInstance() {
        if (instance == null) {
            synchronized (PatResultActivity.class) {
                if (instance == null) {
                    instance = new PatResultActivity();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_result);
        instance = this;

        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("支付成功");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        pay_money_tv = (TextView) findViewById(R.id.pay_money_tv);
        check_order_bt = (Button) findViewById(R.id.check_order_bt);
        back_home_bt = (Button) findViewById(R.id.back_home_bt);

        pay_money_tv.setText("支付成功");

        // The flag is read once, when the view is built; a later change does not update the
        // button.
        check_order_bt.setVisibility(Statics.IS_GROUP_PURCHASE ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        title_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        check_order_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PatResultActivity.this, AllOrderActivity.class));
                finish();
            }
        });

        back_home_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false keeps MainActivity itself open and finishes everything above it.
                ActivityUtils.finishToActivity(MainActivity.class, false);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points here, so a newer screen that has already
        // set itself in onCreate keeps its reference when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
