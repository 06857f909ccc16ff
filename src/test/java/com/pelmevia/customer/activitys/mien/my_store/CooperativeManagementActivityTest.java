/*
 * Tests the shop's order tabs in CooperativeManagementActivity, opened from an owner's store
 * dashboard. open logs in the owner, opens the activity and hands over to list. list finds the
 * RecyclerView on a given pager tab through StoreOwner.page and waits for an exact row count.
 * status reads an order's is_status from the stored orders. The tests deliver a paid order from
 * its row or from OrderDetailsActivity, show a pick-up order with no send button, and delete a
 * finished order.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CooperativeManagementActivityTest {
    /**
     * Set by open and read by list, so list works only after open has run.
     */
    private CooperativeManagementActivity activity;

    @After
    public void close() {
        Shopper.closeAll();
    }

    /** Opens the shop's orders from the owner's dashboard and waits for the tab's list. */
    private RecyclerView open(String owner, int tab, int rows) {
        StoreOwner.logIn(owner);
        activity = Shopper.open(CooperativeManagementActivity.class, StoreOwner.fromStore(R.id.activity_store_management_store_order_rl, CooperativeManagementActivity.class));
        return list(tab, rows);
    }

    private RecyclerView list(int tab, int rows) {
        ViewPager pager = activity.findViewById(R.id.activity_cooperative_management_view_pager);
        // Each call looks up the tab's page and list afresh, so a refreshed page is seen instead
        // of a stale view.
        RecyclerView list = StoreOwner.page(activity, pager, tab).findViewById(R.id.order_management_list_RecyclerView);
        // Waiting for an exact count, not just any rows, also lets list wait for a row to leave,
        // as list(0, 0) does.
        TestServer.await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    private static String status(String orderId) {
        return Shopper.record("orders", "order_id", orderId).get("is_status").getAsString();
    }

    @Test
    public void theShopDeliversAPaidOrderFromItsList() {
        RecyclerView toSend = open("13800000006", 0, 1);
        View row = StoreOwner.row(toSend, 0);
        assertEquals("四川丑柑", ((TextView) row.findViewById(R.id.item_order_management_goods_name_tv)).getText().toString());
        row.findViewById(R.id.send_order_tv).performClick();
        // After delivery the order is awaited on tab 2 and then gone from tab 0, so both lists
        // have refreshed before the stored status is read as 4.
        list(2, 1);
        list(0, 0);
        assertEquals("4", status("2"));
    }

    @Test
    public void anOrderOpenedFromTheListIsDeliveredFromItsDetails() {
        RecyclerView toSend = open("13800000006", 0, 1);
        StoreOwner.row(toSend, 0).performClick();
        // The row click must start order details with from set to OrderManagementFragment and
        // order_goods_id 2, and that intent is then used to open OrderDetailsActivity.
        Intent next = Shopper.nextStarted();
        assertEquals("OrderManagementFragment", next.getStringExtra("from"));
        assertEquals("2", next.getStringExtra("order_goods_id"));
        OrderDetailsActivity details = Shopper.open(OrderDetailsActivity.class, next);
        Button ok = details.findViewById(R.id.activity_order_details_ok_btn);
        TestServer.await(() -> "送货".contentEquals(ok.getText()));
        ok.performClick();
        TestServer.await(details::isFinishing);
        list(0, 0);
        assertEquals("4", status("2"));
    }

    @Test
    public void aPickUpOrderWaitsForTheBuyerWithNoButton() {
        open("13800000002", 0, 0);
        // Owner 13800000002 has nothing to send on tab 0; the pick-up frame switches to tab 1,
        // where the single order shows no send button.
        activity.findViewById(R.id.activity_cooperative_management_ziti_fl).performClick();
        View row = StoreOwner.row(list(1, 1), 0);
        assertEquals("红油抄手", ((TextView) row.findViewById(R.id.item_order_management_goods_name_tv)).getText().toString());
        assertEquals("等待买家提货", ((TextView) row.findViewById(R.id.order_status_name)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.send_order_tv).getVisibility());
    }

    @Test
    public void theDoneTabListsFinishedOrdersAndDeletesOne() {
        open("13800000002", 0, 0);
        View done = activity.findViewById(R.id.activity_cooperative_management_finish_fl);
        done.performClick();
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.activity_cooperative_management_view_pager)).getCurrentItem());
        assertTrue(done.isSelected());
        RecyclerView finished = list(4, 2);
        // Deleting the first finished row leaves one; the order 5 record remains, with shop_del 1
        // on its goods entry.
        StoreOwner.row(finished, 0).findViewById(R.id.del_order_tv).performClick();
        finished = list(4, 1);
        assertEquals("红油抄手", ((TextView) StoreOwner.row(finished, 0).findViewById(R.id.item_order_management_goods_name_tv)).getText().toString());
        assertEquals("1", Shopper.record("orders", "order_id", "5").getAsJsonArray("goods").get(0).getAsJsonObject().get("shop_del").getAsString());
    }
}
