/*
 * Opens ManagerShopActivity with from set to turnover, waits for two shop rows and checks the name
 * in the second. Clicking that row must start ManagerGoodsActivity with shop_id 2 and the same
 * from value passed on, which are the extras ManagerGoodsActivityTest opens that screen with.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerShopActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void everyShopShowsAndARowOpensItsGoods() {
        SignIn.as("4");
        ManagerShopActivity shops = Shopper.open(ManagerShopActivity.class,
                new Intent().putExtra("from", "turnover"));
        ListView list = shops.findViewById(R.id.activity_manager_shop_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("鲜果时光", ((TextView) list.getChildAt(1).findViewById(R.id.item_nearby_store_name_tv)).getText().toString());
        // Position 1 and id 1 address the second row, so the started intent must carry that row's
        // shop, shop 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent goods = shadowOf(shops).getNextStartedActivity();
        assertEquals(ManagerGoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("shop_id"));
        assertEquals("turnover", goods.getStringExtra("from"));
    }
}
