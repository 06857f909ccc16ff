/*
 * Checks the select-all path of the screen that takes goods off sale: the owner's three listed
 * goods, ids 1 to 3, are all checked at once and sent, after which each of their statuses reads 0.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsUndercarriageActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void selectAllTakesEveryGoodsOnSaleOffSale() {
        StoreOwner.logIn("13800000002");
        GoodsUndercarriageActivity activity = Shopper.open(GoodsUndercarriageActivity.class);
        ListView list = activity.findViewById(R.id.activity_goods_undercarriage_lv);
        // The list gets its adapter only once the goods have loaded, so the count is read after
        // this wait.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        activity.findViewById(R.id.activity_goods_undercarriage_all_check).performClick();
        activity.findViewById(R.id.activity_goods_undercarriage_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        for (String id : new String[]{"1", "2", "3"}) {
            assertEquals("0", Shopper.record("goods", "goods_id", id).get("status").getAsString());
        }
        // Goods 5 keeps status 1, so select-all reaches only the goods the list shows and not
        // every on-sale record.
        assertEquals("1", Shopper.record("goods", "goods_id", "5").get("status").getAsString());
    }
}
