/*
 * Reaches LookOpenTimeActivity the way a user does: it opens goods 6's details, taps the
 * business-status flag, and opens the intent that tap started. The test then checks the number of
 * open days and the second day's text.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class LookOpenTimeActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopsOpenDaysShowFromAGoodsPage() {
        TestServer.reset();
        // No city or coordinates are passed; only the goods id is given.
        GoodsDetailsActivity goods = Shopper.open(GoodsDetailsActivity.class,
                new Intent().putExtra("goods_id", "6"));
        // Waits for the status row to be shown before the flag inside it is tapped.
        TestServer.await(() -> goods.findViewById(R.id.activity_goods_details_business_status_ll).isShown());
        goods.findViewById(R.id.activity_goods_details_business_status_flag).performClick();
        LookOpenTimeActivity activity = Shopper.open(LookOpenTimeActivity.class,
                shadowOf(goods).getNextStartedActivity());
        // Lets the RecyclerView lay out its rows so getChildAt returns views.
        ShadowLooper.idleMainLooper();
        RecyclerView days = (RecyclerView) activity.findViewById(R.id.activity_look_open_time_rv);
        assertEquals(2, days.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out row.
        assertEquals("周六  10:00 - 20:00", ((TextView) days.getChildAt(1).findViewById(R.id.item_open_time_tv)).getText().toString());
    }
}
