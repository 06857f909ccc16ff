/*
 * Checks the regional manager's dashboard and shop list for signed-in user "3". Each dashboard row
 * must start its screen with the expected extras, and the shop list must show the manager's shops
 * and pass a tapped shop on to its goods screen. No activity is really launched: tap() and the
 * shop test read the intent that Robolectric records for the next started activity.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegionalManagerActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void signIn() {
        SignIn.as("3");
    }

    /**
     * Clicks the row with that view id and returns the intent it started, or null when the click
     * started nothing. getNextStartedActivity also removes the intent from the queue, so each call
     * sees only its own click.
     */
    private Intent tap(RegionalManagerActivity dashboard, int row) {
        dashboard.findViewById(row).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void eachWiredRowOpensItsScreen() {
        RegionalManagerActivity dashboard = Shopper.open(RegionalManagerActivity.class);
        Intent shops = tap(dashboard, R.id.activity_regional_manager_shop_rl);
        assertEquals(RegionalShopActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals("shop", shops.getStringExtra("from"));
        // The turnover row is checked only for its "from" extra, which the goods screen later
        // receives unchanged, as the shop test shows.
        assertEquals("turnover", tap(dashboard, R.id.activity_regional_manager_turnover_rl).getStringExtra("from"));
        assertEquals(BusinessStatisticsActivity.class.getName(), tap(dashboard, R.id.activity_regional_manager_statistics_rl).getComponent().getClassName());
        assertEquals(RegionalReturnActivity.class.getName(), tap(dashboard, R.id.activity_regional_manager_return_rl).getComponent().getClassName());
        assertEquals(EvaluationManagementActivity.class.getName(), tap(dashboard, R.id.activity_regional_manager_comment_rl).getComponent().getClassName());
    }

    @Test
    public void theShopsScreenListsTheManagersShopsAndARowOpensItsGoods() {
        RegionalShopActivity shops = Shopper.open(RegionalShopActivity.class,
                new Intent().putExtra("from", "turnover"));
        ListView list = shops.findViewById(R.id.activity_regional_shop_lv);
        // The adapter is set after the server reply, so the test waits for at least one child;
        // getCount then checks that there is exactly one shop.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("蜀香面馆", ((TextView) list.getChildAt(0).findViewById(R.id.item_nearby_store_name_tv)).getText().toString());
        assertEquals("2个评价", ((TextView) list.getChildAt(0).findViewById(R.id.item_nearby_store_pingjia_tv)).getText().toString());
        // Tapping row 0 must forward the shop's id "1" together with the same "from" value the
        // list itself was opened with.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent goods = shadowOf(shops).getNextStartedActivity();
        assertEquals(RegionalGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("shop_id"));
        assertEquals("turnover", goods.getStringExtra("from"));
    }
}
