/*
 * Checks the shop-management screen's list of five fixed codes and that the back arrow finishes
 * the screen. No server wait is needed: populateItems lays out the rows at once, so row 2 can be
 * read straight away.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopManagementActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theScreenListsItsFiveCodesAndBackLeavesIt() {
        SignIn.as("3");
        ShopManagementActivity shops = Shopper.open(ShopManagementActivity.class);
        ListView list = shops.findViewById(R.id.activity_shop_management_lv);
        shadowOf(list).populateItems();
        assertEquals(5, list.getAdapter().getCount());
        // Row index 2 is the third entry, and its name view reads "2222".
        assertEquals("2222", ((TextView) list.getChildAt(2).findViewById(R.id.item_nearby_store_name_tv)).getText().toString());
        shops.findViewById(R.id.title_back_img).performClick();
        assertTrue(shops.isFinishing());
    }
}
