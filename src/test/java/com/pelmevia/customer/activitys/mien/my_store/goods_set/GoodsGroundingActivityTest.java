/*
 * Checks the screen that puts the owner's off-sale goods back on sale, reading each result back
 * from the goods record. Setup opens the screen and waits until the list has an adapter, which it
 * gets only once the goods have loaded. One test checks the single listed item and confirms; the
 * other confirms with nothing checked.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsGroundingActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private GoodsGroundingActivity activity;
    private ListView list;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        activity = Shopper.open(GoodsGroundingActivity.class);
        list = activity.findViewById(R.id.activity_goods_grounding_lv);
        TestServer.await(() -> list.getAdapter() != null);
    }

    @Test
    public void theCheckedGoodsOffSaleGoOnSale() {
        // The owner has one off-sale item, goods_id 4, whose status the second test shows to be 0
        // before any request.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("担担面", ((TextView) row.findViewById(R.id.item_goods_grounding_add_undercarriage_name_tv)).getText().toString());
        // Tapping the row is what checks it for the OK button.
        Shopper.tap(list, 0);
        activity.findViewById(R.id.activity_goods_grounding_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("上架成功", ShadowToast.getTextOfLatestToast());
        // After the confirmation the status of goods 4 reads 1, the on-sale value.
        assertEquals("1", Shopper.record("goods", "goods_id", "4").get("status").getAsString());
    }

    @Test
    public void nothingCheckedSendsNothing() {
        activity.findViewById(R.id.activity_goods_grounding_ok_btn).performClick();
        assertEquals("请选择至少一种商品", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A status still at 0 shows that the refused confirmation changed nothing in the record.
        assertEquals("0", Shopper.record("goods", "goods_id", "4").get("status").getAsString());
    }
}
