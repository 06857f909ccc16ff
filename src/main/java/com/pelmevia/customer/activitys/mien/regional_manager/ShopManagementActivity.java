/*
 * Shows a shop-management list built from five fixed code strings rather than from a network
 * request. onCreate inflates the layout and binds the title bar and list in initView. initListener
 * then wires the back button and sets the adapter, so the list is filled during creation. Each row
 * reuses the nearby-store item layout, with the code as its name and fixed label text in the other
 * fields.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;

import java.util.ArrayList;
import java.util.List;

// 商家管理
public class ShopManagementActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;

    private SwipyRefreshLayout activity_shop_management_srl;
    private ListView activity_shop_management_lv;

    private CommonAdapter storeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_management);
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("商家管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_shop_management_srl = findViewById(R.id.activity_shop_management_srl);
        activity_shop_management_lv = findViewById(R.id.activity_shop_management_lv);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        // Declared final so the anonymous adapter's convert can read it; its five entries give
        // five rows, in the order they are added.
        final List<String> codes = new ArrayList<>();
        codes.add("0000");
        codes.add("1111");
        codes.add("2222");
        codes.add("3333");
        codes.add("4444");

        storeAdapter = new CommonAdapter(ShopManagementActivity.this, codes, R.layout.item_nearby_store) {
            @Override
            public void convert(ViewHolder holder, int _position, Object item) {
                holder.setText(R.id.item_nearby_store_name_tv, codes.get(_position));
                // Distance, review and rating fields get fixed labels only, with no numbers.
                holder.setText(R.id.item_nearby_store_juli_tv, "KM");
                holder.setText(R.id.item_nearby_store_pingjia_tv, "个评价");
                holder.setText(R.id.item_nearby_store_haoping_tv, "好评率");
            }
        };
        activity_shop_management_lv.setAdapter(storeAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // The title-bar back arrow closes this screen.
                finish();
                break;
        }
    }
}
