/*
 * Shows each picture on its own page with a "current/total" indicator, loading each page's picture
 * through GlideImageHelper as the pager creates it. The adapter builds a fresh ImageView per page
 * and uses that view as the page key. The indicator is updated on every page change and once
 * directly at start.
 */
package com.pelmevia.customer.activitys;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.GlideImageHelper;

/**
 * Pictures full screen, one a page. Extras: "imgs", the addresses each followed by a comma, and
 * "position", the page to open on. A tap on a picture closes the screen.
 */
public class ViewPagerActivity extends AppCompatActivity {
    private String[] images;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // split drops trailing empty strings, so "a.jpg,b.jpg," gives two pages, not three.
        images = getIntent().getStringExtra("imgs").split(",");
        indicator = (TextView) findViewById(R.id.view_pager_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Works because instantiateItem returns the view itself as the page's key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ViewPagerActivity.this);
                GlideImageHelper.loadImageFromGlide(ViewPagerActivity.this, images[position], image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view here keeps the container from holding pages the pager has
                // dropped.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // For a start page of 0 the pager is already there and fires no page change, so the
        // indicator is set directly; for example, position 2 of 5 images shows "3/5".
        showPage(position);
    }

    private void showPage(int position) {
        indicator.setText((position + 1) + "/" + images.length);
    }
}
