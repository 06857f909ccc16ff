/*
 * Clicks the home tab's entries on a MainActivity opened against the test server and checks which
 * activity each click starts, with the extras it carries. Robolectric records started activities
 * instead of launching them, so each assertion takes the next recorded intent in click order.
 */
package com.pelmevia.customer.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.CityListActivity;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.home_page.NearbyActivity;
import com.pelmevia.customer.activitys.home_page.SearchGoodsActivity;
import com.pelmevia.customer.activitys.home_page.StoreListActivity;
import com.pelmevia.customer.activitys.scan.ScanCodeActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home tab's ways to the city list, the goods search, the scanner, the shops nearby and a kind's shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopEntriesFromHomeTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theHomeTabOpensTheCityListTheSearchAndTheScanner() {
        TestServer.reset();
        // Granted before the host opens, so the camera permission is already held when the scan
        // button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity host = Shopper.open(MainActivity.class);
        // The home page's views are built asynchronously, and polling until the city entry exists
        // keeps the clicks from hitting a null view.
        TestServer.await(() -> host.findViewById(R.id.fragment_home_page_chose_city_rl) != null);
        host.findViewById(R.id.fragment_home_page_chose_city_rl).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // start caused by the next click.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        host.findViewById(R.id.fragment_home_page_search_edt).performClick();
        assertEquals(SearchGoodsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.button_scan).performClick();
        next = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanCodeActivity.class.getName(), next.getComponent().getClassName());
        // The scanner is told which screen opened it through the "from" extra.
        assertEquals("HomePageFragment", next.getStringExtra("from"));
    }

    @Test
    public void theHomeTabOpensTheShopsNearbyAndAKindsShops() {
        TestServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity host = Shopper.open(MainActivity.class);
        // The category item appears only once the category list has been filled from the server's
        // reply.
        TestServer.await(() -> host.findViewById(R.id.item_category_layout) != null);
        host.findViewById(R.id.layout_nearby).performClick();
        assertEquals(NearbyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.item_category_layout).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), next.getComponent().getClassName());
        // The clicked category is the first one, and its shop id "1" reaches the shop list as a
        // string extra.
        assertEquals("1", next.getStringExtra("category_shop_id"));
    }
}
