/*
 * Shows the platform administrator's menu. onCreate inflates the layout, initView finds the title
 * bar and seven menu rows, and initListener sends every click to onClick. onClick matches the
 * clicked view's id to a screen and launches it; the back arrow closes the activity. The screen
 * keeps no state beyond the view references.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.mien.my_store.CouponReleaseActivity;

public class AdminActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;
    private RelativeLayout activity_admin_regional_examine_rl;
    private RelativeLayout activity_admin_regional_manager_rl;
    private RelativeLayout activity_admin_bonus_rl;
    private RelativeLayout activity_admin_commission_rl;
    private RelativeLayout activity_admin_coupon_rl;
    private RelativeLayout activity_admin_goods_rl;
    private RelativeLayout activity_admin_integral_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById below searches it and
        // would return null otherwise.
        setContentView(R.layout.activity_admin);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        // The title bar views belong to a shared title layout, so this screen sets the heading
        // text and makes both title views visible itself.
        title_center_text.setText("平台管理员");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_admin_regional_examine_rl = (RelativeLayout) findViewById(R.id.activity_admin_regional_examine_rl);
        activity_admin_regional_manager_rl = (RelativeLayout) findViewById(R.id.activity_admin_regional_manager_rl);
        activity_admin_bonus_rl = (RelativeLayout) findViewById(R.id.activity_admin_bonus_rl);
        activity_admin_commission_rl = (RelativeLayout) findViewById(R.id.activity_admin_commission_rl);
        activity_admin_coupon_rl = (RelativeLayout) findViewById(R.id.activity_admin_coupon_rl);
        activity_admin_goods_rl = (RelativeLayout) findViewById(R.id.activity_admin_goods_rl);
        activity_admin_integral_rl = (RelativeLayout) findViewById(R.id.activity_admin_integral_rl);
    }

    /**
     * This activity is the one listener for every clickable view. initView must run first, or
     * these fields are still null. A row not registered here never reaches onClick.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_admin_regional_examine_rl.setOnClickListener(this);
        activity_admin_regional_manager_rl.setOnClickListener(this);
        activity_admin_commission_rl.setOnClickListener(this);
        activity_admin_goods_rl.setOnClickListener(this);
        activity_admin_integral_rl.setOnClickListener(this);
        activity_admin_coupon_rl.setOnClickListener(this);
        activity_admin_bonus_rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so a new row needs both a case here and a setOnClickListener
        // call in initListener.
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_admin_regional_examine_rl:
                startActivity(new Intent(AdminActivity.this, RegionalExamineListActivity.class));
                break;
            case R.id.activity_admin_regional_manager_rl:
                startActivity(new Intent(AdminActivity.this, RegionalManagerListActivity.class));
                break;
            case R.id.activity_admin_bonus_rl:
                startActivity(new Intent(AdminActivity.this, BonusActivity.class));
                break;
            case R.id.activity_admin_commission_rl:
                startActivity(new Intent(AdminActivity.this, RegionalCommissionActivity.class));
                break;
            case R.id.activity_admin_coupon_rl:
                // Only this row and the goods row below add a "from" extra, which the opened
                // screen can read to learn how it was reached.
                startActivity(new Intent(AdminActivity.this, CouponReleaseActivity.class).putExtra("from","AdminActivity"));
                break;
            case R.id.activity_admin_goods_rl:
                // The goods row's "from" value is "turnover", not this class's name as in the
                // coupon row, so the two targets get differently formed values.
                startActivity(new Intent(AdminActivity.this, ManagerShopActivity.class).putExtra("from","turnover"));
                break;
            case R.id.activity_admin_integral_rl:
                startActivity(new Intent(AdminActivity.this, AdminIntegralActivity.class));
                break;
        }
    }
}
