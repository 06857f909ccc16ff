/*
 * Shows a read-only list of shop names taken from the RegionalDetailsBean passed in the
 * "regionalDetails" intent extra, with a back button that closes the screen. onCreate reads the
 * extra and the views first, then builds the adapter over the bean's shop list, then wires the
 * back button. Nothing is fetched from the network and nothing is selectable here.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.entitys.RegionalDetailsBean;

/**
 * 商家管理展示
 */

public class ManagerShopShowActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private ListView activity_manager_shop_show_lv;
    private CommonAdapter commonAdapter;
    /**
     * Set only from the intent extra. initData dereferences it, so the caller must always supply
     * it.
     */
    private RegionalDetailsBean regionalDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_shop_show);
        initView();
        // Must follow initView, because it needs both the extra and the list view found there.
        initData();
        initListener();
    }


    private void initView() {
        regionalDetails = (RegionalDetailsBean) getIntent().getSerializableExtra("regionalDetails");
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("该区域经理服务的范围");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);
        activity_manager_shop_show_lv = (ListView) findViewById(R.id.activity_manager_shop_show_lv);

    }

    private void initData() {
        // The adapter's rows are the bean's shop list, and each row shows only the shop name. No
        // item listener is attached, so taps do nothing.
        commonAdapter = new CommonAdapter(ManagerShopShowActivity.this, regionalDetails.getShop_id(), R.layout.item_manager_shop_show) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {

                helper.setText(R.id.item_manager_shop_show_tv, regionalDetails.getShop_id().get(position).getName());

            }
        };
        activity_manager_shop_show_lv.setAdapter(commonAdapter);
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
