/*
 * Shows a "促销活动" screen with two swipeable tabs: promotions and promoted products. Both fragments
 * get the city and coordinates from the Intent through their getInstance factories.
 * SaleViewPageAdapter pairs each title with its fragment by list position, and the TabLayout takes
 * its tabs from that adapter.
 */
package com.pelmevia.customer.activitys.home_page;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.SaleViewPageAdapter;
import com.pelmevia.customer.fragments.activity.ActivityFragment;
import com.pelmevia.customer.fragments.activity.ProductFragment;

import java.util.ArrayList;

public class ListActivityActivity extends BaseActivity implements View.OnClickListener {
    //文本
    private TextView title_center_text;
    //返回
    private ImageView title_back_img;
    private TabLayout tabActivity;
    private ViewPager viewPager;
    private SaleViewPageAdapter adapter;
    private String city;
    private String longitude;
    private String latitude;
    /**
     * Set to 1 but never read in this activity.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_activity);
        initView();
        initData();
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        longitude = getIntent().getStringExtra("longitude");
        // Must run before initData, which passes these values to both fragments.
        latitude = getIntent().getStringExtra("latitude");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        viewPager = (ViewPager) findViewById(R.id.vp_activity);
        tabActivity = (TabLayout) findViewById(R.id.tab_activity);
        title_center_text.setText("促销活动");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setOnClickListener(this);

    }

    private void initData() {
        ArrayList<String> titleList = new ArrayList<>();
        // Titles and fragments are matched by index, so both lists must keep the same order and
        // length.
        titleList.add("促销活动");
        titleList.add("促销商品");
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ActivityFragment.getInstance(context, city, longitude, latitude));
        fragmentList.add(ProductFragment.getInstance(context, city, longitude, latitude));
        adapter = new SaleViewPageAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(adapter);
        // Builds one tab per adapter page using the adapter's titles, and keeps tab taps and
        // swipes in sync.
        tabActivity.setupWithViewPager(viewPager);


        // Fills the tabs again from the same adapter, leaving two tabs titled as in titleList.
        tabActivity.setTabsFromPagerAdapter(adapter);


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back_img) {
            finish();
        }
    }
}
