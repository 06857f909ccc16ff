/*
 * Serves as the goods-management menu of the store screens: a header with a title and back arrow,
 * and four tappable rows that each open their own screen. onCreate inflates the layout, then
 * initView looks up the views, then initListener attaches this activity as the single click
 * listener. initView must run first, or initListener would call setOnClickListener on null fields.
 * onClick dispatches on the tapped view's id.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;

/**
 * 智能店铺-商品管理页面
 */

public class CommodityManagementActivity extends BaseActivity implements View.OnClickListener{
    //View
    private TextView title_center_text;
    private ImageView title_back_img;

    /**
     * The four row containers are only click targets; onClick matches their ids to decide which
     * screen to start.
     */
    private RelativeLayout activity_commodity_management_grounding_rl;
    private RelativeLayout activity_commodity_management_undercarriage_rl;
    private RelativeLayout activity_commodity_management_import_rl;
    private RelativeLayout activity_commodity_management_edit_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management);
        initView();
        initListener();
    }

    /**
     * Finds the header views, sets the title text and makes the title and back arrow visible, then
     * looks up the four rows.
     */
    private void initView(){
        title_center_text=(TextView)findViewById(R.id.title_center_text);
        title_back_img=(ImageView)findViewById(R.id.title_back_img);

        title_center_text.setText("商品管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_commodity_management_grounding_rl=(RelativeLayout)findViewById(R.id.activity_commodity_management_grounding_rl);
        activity_commodity_management_undercarriage_rl=(RelativeLayout)findViewById(R.id.activity_commodity_management_undercarriage_rl);
        activity_commodity_management_import_rl=(RelativeLayout)findViewById(R.id.activity_commodity_management_import_rl);
        activity_commodity_management_edit_rl=(RelativeLayout)findViewById(R.id.activity_commodity_management_edit_rl);
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        activity_commodity_management_grounding_rl.setOnClickListener(this);
        activity_commodity_management_undercarriage_rl.setOnClickListener(this);
        activity_commodity_management_import_rl.setOnClickListener(this);
        activity_commodity_management_edit_rl.setOnClickListener(this);
    }

    /**
     * The back arrow closes this screen. Each row starts its activity with a plain Intent that
     * carries no extras, so the target screens receive no data from here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_commodity_management_grounding_rl:
                //上架
                startActivity(new Intent(CommodityManagementActivity.this,GoodsGroundingActivity.class));
                break;
            case R.id.activity_commodity_management_undercarriage_rl:
                //下架
                startActivity(new Intent(CommodityManagementActivity.this,GoodsUndercarriageActivity.class));
                break;
            case R.id.activity_commodity_management_import_rl:
                //导入
                startActivity(new Intent(CommodityManagementActivity.this,ImportGoodsActivity.class));
                break;
            case R.id.activity_commodity_management_edit_rl:
                //编辑
                startActivity(new Intent(CommodityManagementActivity.this,MerchandiseEditorActivity.class));
                break;
        }
    }
}
