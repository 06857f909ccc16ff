/*
 * Opens GrabListsActivity with the intent Screens.fromHome builds for the home tab's layout_rush
 * entry, then checks its single row and where a tap on it leads. The Screens.fresh rule applies to
 * the test, and the adapter being set is taken as the sign that the list has loaded.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GrabListsActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    @Test
    public void listsTheCitysGrabsAndOpensTheTappedGoods() {
        GrabListsActivity activity = Shopper.open(GrabListsActivity.class, Screens.fromHome(R.id.layout_rush));
        ListView list = activity.findViewById(R.id.activity_grab_lists_lv);
        // Waits for the adapter to be set before counting rows.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals("红颜草莓", ((TextView) row.findViewById(R.id.item_grab_list_name_tv)).getText().toString());
        assertEquals("鲜果时光", ((TextView) row.findViewById(R.id.item_grab_list_shop_name_tv)).getText().toString());
        assertEquals("29.90", ((TextView) row.findViewById(R.id.item_grab_list_money_tv)).getText().toString());
        // The progress bar for this grab is at 0.
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.pur_progress)).getProgress());

        // Tapping row 0 starts the goods details screen for goods 6.
        Shopper.tap(list, 0);
        Intent next = Shopper.nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("goods_id"));
    }
}
