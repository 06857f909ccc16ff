/*
 * Drives NearbyActivity, opened for 成都市 as the home tab's nearby entry would be, against a reset
 * TestServer. The @Before method sets the city, opens the screen and waits for the shops list to
 * get an adapter and be laid out, so each test starts with the shops shown. Tests check the shop
 * rows and map markers, a marker's click, the autocomplete filled from SQLDbService's kept list,
 * and the goods tab.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.entitys.ShopBean;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.store.database.SQLDbService;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {
    /**
     * Set again by open before each test.
     */
    private NearbyActivity activity;

    /** Opens the screen as the home tab's nearby entry does, in the city the home tab found. */
    @Before
    public void open() {
        TestServer.reset();
        // A static field keeps its value between tests in the same run, so the city is set here
        // before every open.
        HomePageCityFragment.city = "成都市";
        activity = Shopper.open(NearbyActivity.class);
        TestServer.await(() -> stores().getAdapter() != null);
        // Lays out the list rows so name can read them with getChildAt.
        ShadowLooper.idleMainLooper();
    }

    private ListView stores() {
        return (ListView) activity.findViewById(R.id.activity_nearby_store_lv);
    }

    private static String name(ListView list, int row, int id) {
        // getChildAt counts laid-out rows, so this reads only rows that are on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopsNearestFirstAreListedAndOnTheMap() {
        assertEquals("蜀香面馆", name(stores(), 0, R.id.item_nearby_store_name_tv));
        assertEquals("好评率:100%", name(stores(), 0, R.id.item_nearby_store_haoping_tv));
        assertEquals("鲜果时光", name(stores(), 1, R.id.item_nearby_store_name_tv));
        // Two markers, one for each of the two shops listed.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.activity_nearby_map_view)).getChildCount());
    }

    @Test
    public void aShopsMarkerOpensTheShop() {
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.activity_nearby_map_view);
        // The first marker opens shop 1.
        map.getChildAt(0).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
    }

    @Test
    public void typingOffersTheShopsTheHomeTabKept() {
        // Stores a shop named 鲜果时光 through SQLDbService.insertNearbyList, the list the box's
        // suggestions are expected to come from.
        SQLDbService.insertNearbyList(Collections.singletonList(new Gson().fromJson("{\"name\":\"鲜果时光\"}", ShopBean.class)));
        AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.activity_nearby_key_word_edt);
        box.setText("鲜果");
        // The first suggestion offered after typing 鲜果 is that shop's name.
        assertEquals("鲜果时光", box.getAdapter().getItem(0));
    }

    @Test
    public void theGoodsTabListsTheGoodsNearby() {
        // The goods tab button brings activity_nearby_business_lv into view.
        activity.findViewById(R.id.activity_nearby_business_fl).performClick();
        ListView goods = (ListView) activity.findViewById(R.id.activity_nearby_business_lv);
        // Runs pending main-thread work before isShown so the tab switch and the list's rows have
        // been applied.
        ShadowLooper.idleMainLooper();
        assertTrue(goods.isShown());
        // trim drops the spaces around the name text.
        assertEquals("招牌牛肉面", name(goods, 0, R.id.item_recommend_goods_name_tv).trim());
    }
}
