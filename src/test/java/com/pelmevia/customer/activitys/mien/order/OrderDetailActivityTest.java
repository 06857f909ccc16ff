/*
 * Opens the details of order 5 at shop 1 on a reset server and checks that expected texts appear
 * somewhere across the three rows of the details list. It then follows the transport row to the
 * log screen and checks its entry count and one entry's text.
 */
package com.pelmevia.customer.activitys.mien.order;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.pelmevia.customer.activitys.mien.CustomerTests.row;
import static com.pelmevia.customer.Shopper.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's details (a row of my orders opens them) and its log as a timeline. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void showsTheOrderAndOpensItsLog() {
        TestServer.reset();
        Shopper.logIn();
        OrderDetailActivity activity = Shopper.open(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "5").putExtra("shop_id", "1"));
        RecyclerView list = activity.findViewById(R.id.order_detail_recycler);
        // The details list fills from the server, so nothing is read until it has 3 rows.
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
        // The other rows' texts are appended to the first row's list. The loop then checks
        // membership only, not which row holds each text.
        List<String> shown = shown(row(list, 0));
        shown.addAll(shown(row(list, 1)));
        shown.addAll(shown(row(list, 2)));
        for (String text : new String[]{"买家已评价，订单完成", "张小花", "蜀香面馆", "招牌牛肉面", "小份", "x1", "P2024 0000 05", "余额支付"}) {
            assertTrue(text, shown.contains(text));
        }
        row(list, 0).findViewById(R.id.layout_order_transport).performClick();
        // The intent the detail screen started is reused to open the log. The log holds five
        // entries, and the third reads 商家已送货.
        TransportActivity log = Shopper.open(TransportActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView entries = log.findViewById(R.id.recycler_view);
        assertEquals(5, entries.getAdapter().getItemCount());
        assertTrue(shown(row(entries, 2)).contains("商家已送货"));
    }
}
