/*
 * Tests the shop list for one shop category. It shows the matching shop both as a list row and on
 * the map, and a row opens that shop. Before opening, the test sets the city and position in
 * HomePageCityFragment's static fields, and the started shop intent carries the same latitude and
 * longitude.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aKindsShopsShowOnTheListAndMapAndARowOpensTheShop() {
        TestServer.reset();
        HomePageCityFragment.city = "成都市";
        HomePageCityFragment.latitude = "30.663";
        HomePageCityFragment.longitude = "104.072";
        StoreListActivity activity = Shopper.open(StoreListActivity.class,
                new Intent().putExtra("category_shop_id", "2"));
        ListView list = (ListView) activity.findViewById(R.id.activity_nearby_store_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // ListView children exist only after layout, so the looper is idled before getChildAt is
        // used.
        ShadowLooper.idleMainLooper();
        assertEquals("鲜果时光", ((TextView) list.getChildAt(0).findViewById(R.id.item_nearby_store_name_tv)).getText().toString());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.activity_nearby_map_view)).getChildCount());
        // performItemClick runs the list's item click listener for position 0 as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("shop_id"));
        assertEquals("30.663", shop.getStringExtra("latitude"));
        assertEquals("104.072", shop.getStringExtra("longitude"));
    }
}
