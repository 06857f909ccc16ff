/*
 * Serves as the regional manager's menu screen. Each row in the layout is a RelativeLayout looked
 * up by id, and clicks on the back arrow and the rows go through one onClick switch, which either
 * finishes the screen or starts a sub-screen. The shop row and the turnover row both open
 * RegionalShopActivity and differ only by the "from" extra, "shop" or "turnover".
 * RegionalGoodsActivity tests the same extra for "turnover" to show its batch button. Every
 * sub-screen is started as a plain intent, with no result expected back.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

/*******************************************************************************
 * Description:区域经理
 *******************************************************************************/
public class RegionalManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    /**
     * These row containers are the click targets; each of the seven gets this activity as its
     * listener in initListener.
     */
    private RelativeLayout activity_regional_manager_shop_rl, activity_regional_manager_statistics_rl, activity_regional_manager_return_rl,
            activity_regional_manager_service_rl, activity_regional_manager_comment_rl, activity_regional_manager_turnover_rl, activity_regional_manager_goods_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_manager);

        // initView must run first, because initListener dereferences the views it finds.
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("区域经理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_regional_manager_shop_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_shop_rl);
        activity_regional_manager_statistics_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_statistics_rl);
        activity_regional_manager_return_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_return_rl);
        activity_regional_manager_service_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_service_rl);
        activity_regional_manager_comment_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_comment_rl);
        activity_regional_manager_turnover_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_turnover_rl);
        activity_regional_manager_goods_rl = (RelativeLayout) findViewById(R.id.activity_regional_manager_goods_rl);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_regional_manager_shop_rl.setOnClickListener(this);
        activity_regional_manager_statistics_rl.setOnClickListener(this);
        activity_regional_manager_return_rl.setOnClickListener(this);
        activity_regional_manager_service_rl.setOnClickListener(this);
        activity_regional_manager_comment_rl.setOnClickListener(this);
        activity_regional_manager_turnover_rl.setOnClickListener(this);
        activity_regional_manager_goods_rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // The back arrow closes this screen and returns to the one below it in the task.
                finish();
                break;
            case R.id.activity_regional_manager_statistics_rl:
                // 业务统计
                startActivity(new Intent(RegionalManagerActivity.this, BusinessStatisticsActivity.class));
                break;
            case R.id.activity_regional_manager_shop_rl:
                // 商家管理
                startActivity(new Intent(RegionalManagerActivity.this, RegionalShopActivity.class).putExtra("from", "shop"));
                break;
            case R.id.activity_regional_manager_return_rl:
                // 退货管理
                startActivity(new Intent(RegionalManagerActivity.this, RegionalReturnActivity.class));
                break;
            case R.id.activity_regional_manager_comment_rl:
                // 评论管理
                startActivity(new Intent(RegionalManagerActivity.this, EvaluationManagementActivity.class));
                break;
            case R.id.activity_regional_manager_turnover_rl:
                startActivity(new Intent(RegionalManagerActivity.this, RegionalShopActivity.class).putExtra("from", "turnover"));
                break;
        }
    }
}
