package com.pelmevia.customer.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aChosenCityGoesBackToTheHomeTab() {
        CityListActivity activity = Shopper.open(CityListActivity.class,
                new Intent().putExtra("city", "成都市"));
        ShadowLooper.idleMainLooper();
        assertEquals("当前城市：成都市", ((TextView) activity.findViewById(R.id.city_list_current_tv)).getText().toString());
        ListView cities = (ListView) activity.findViewById(R.id.city_list_lv);
        assertEquals("绵阳市", ((TextView) cities.getChildAt(1)).getText().toString());
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("绵阳市", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertTrue(activity.isFinishing());
    }
}
