/*
 * Shows the withdrawal explanation screen, whose title bar has only a back button that closes it.
 */
package com.pelmevia.customer.activitys.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

public class WithdrawCashExplainActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash_explain);
        initView();
        initData();
        initListener();
    }

    /**
     * Looks up the shared title bar views, makes the back arrow visible and sets the screen title.
     */
    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setText("提现说明");
        title_center_text.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so onCreate only sets up the title bar and the back listener.
     */
    private void initData() {
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
