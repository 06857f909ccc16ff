/*
 * Checks the shop picker. Choosing a province fills in the city and its shop list, and ticking a
 * shop then pressing the title button returns that shop's id to the caller. Pressing the button
 * with nothing ticked keeps the screen open. open() resets the test server and waits until the
 * region data has loaded before any test taps.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopSelectionActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private ShopSelectionActivity select;

    @Before
    public void open() {
        TestServer.reset();
        select = Shopper.open(ShopSelectionActivity.class);
        // The regions are read from assets/region.json off the main thread.
        TestServer.await(() -> !select.myDialog.isShowing());
    }

    @Test
    public void theTickedShopsOfTheChosenCityGoBackToTheForm() {
        select.findViewById(R.id.activity_shop_selection_province_rl).performClick();
        ListView list = (ListView) Shopper.inPopup(R.id.popupwindow_return_policy_reason_lv);
        // The popup item is clicked with a null view. Position 0 picks the first province, after
        // which the city label fills in and its two shops load.
        list.performItemClick(null, 0, 0);
        ListView shops = select.findViewById(R.id.activity_shop_selection_lv);
        TestServer.await(() -> shops.getAdapter() != null && shops.getChildCount() == 2);
        assertEquals("成都市", ((android.widget.TextView) select.findViewById(R.id.activity_shop_selection_city_check)).getText().toString());
        shops.performItemClick(shops.getChildAt(1), 1, 1);
        select.findViewById(R.id.title_right_text).performClick();
        assertEquals(345, shadowOf(select).getResultCode());
        // The ticked row at position 1 is shop "2". The ids come back under "shop_id" as a JSON
        // array string, with result code 345.
        assertEquals("[\"2\"]", shadowOf(select).getResultIntent().getStringExtra("shop_id"));
    }

    @Test
    public void finishingWithNoShopTickedAsksForOne() {
        select.findViewById(R.id.title_right_text).performClick();
        assertEquals("请选择要管理的店铺", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }
}
