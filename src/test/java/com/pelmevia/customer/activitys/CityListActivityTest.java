/*
 * Follows a city choice from MainActivity's home tab. The test opens the list with the intent that
 * the city bar started, taps the second row, and hands the list's result back to the host. It then
 * checks that the home tab shows the new city and sends it as the search screen's "city" extra.
 */
package com.pelmevia.customer.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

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
    public void aCityChosenFromTheHomeTabIsTheOneItSearchesIn() {
        TestServer.reset();
        MainActivity host = Shopper.open(MainActivity.class);
        TestServer.await(() -> host.findViewById(R.id.item_category_layout) != null);
        ShadowLooper.idleMainLooper();
        host.findViewById(R.id.fragment_home_page_chose_city_rl).performClick();
        Intent chose = shadowOf(host).getNextStartedActivity();
        // The list is opened with the very intent the host started, so that receiveResult below
        // can match it to the host's request.
        CityListActivity activity = Shopper.open(CityListActivity.class, chose);
        ShadowLooper.idleMainLooper();
        assertEquals("当前城市：成都市", ((TextView) activity.findViewById(R.id.city_list_current_tv)).getText().toString());
        ListView cities = (ListView) activity.findViewById(R.id.city_list_lv);
        assertEquals("绵阳市", ((TextView) cities.getChildAt(1)).getText().toString());
        cities.performItemClick(cities.getChildAt(1), 1, 1);
        assertTrue(activity.isFinishing());
        // Robolectric does not carry a finished activity's result back to its caller, so the
        // result code and intent are handed to the host here.
        shadowOf(host).receiveResult(chose, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("绵阳市", ((TextView) host.findViewById(R.id.fragment_home_page_chose_city_tv)).getText().toString());
        host.findViewById(R.id.fragment_home_page_search_edt).performClick();
        assertEquals("绵阳市", shadowOf(host).getNextStartedActivity().getStringExtra("city"));
    }
}
