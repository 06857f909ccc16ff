/*
 * Opens my orders on the all tab and reaches each tab's RecyclerView through the pager's
 * fragments, so a tab's list is read without swiping to it. Each test resets the server, logs in,
 * and acts on a row that row() has waited for and scrolled into view. The actions are confirming a
 * receipt, cancelling, refunding, deleting and opening details. Each test then checks the order's
 * state or record as the server holds it.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pelmevia.customer.Shopper.record;
import static com.pelmevia.customer.activitys.mien.CustomerTests.orderState;
import static com.pelmevia.customer.activitys.mien.CustomerTests.row;
import static com.pelmevia.customer.Shopper.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (opened after paying for one goods item): the tabs by state and the rows' actions. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {
    /**
     * Tab positions as the pager orders them; list(tab) relies on them matching the adapter's
     * positions.
     */
    private static final int ALL = 0, UNPAID = 1, AWAITING_RECEIPT = 2, AWAITING_REVIEW = 3, DONE = 4;
    private MyOrdersActivity activity;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(MyOrdersActivity.class, new Intent().putExtra("current_position", 0));
    }

    private RecyclerView list(int tab) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // getItem is expected to return the tab's own fragment with its view already made, so the
        // list is found in that view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.list_rv);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theAllTabListsEveryOrderNewestFirst() {
        // The spaces around the name are part of the row's shown text, and the newest order comes
        // first.
        assertTrue(shown(row(list(ALL), 0)).contains(" 有机菠菜 "));
        assertEquals(7, list(ALL).getAdapter().getItemCount());
    }

    @Test
    public void confirmingTheReceiptMakesTheOrderAwaitAReview() {
        // Row 1 of the awaiting-receipt tab is order 2, whose state is checked below; this button
        // opens the confirm-receipt dialog.
        row(list(AWAITING_RECEIPT), 1).findViewById(R.id.item_my_order_other_go_pay_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_receipt_ok_btn).performClick();
        // The state is polled until the server holds "5" for the order, the state after receipt is
        // confirmed.
        TestServer.await(() -> orderState("2").equals("5"));
    }

    @Test
    public void cancellingAnUnpaidOrder() {
        row(list(UNPAID), 0).findViewById(R.id.cancel_order_tv).performClick();
        // The test expects a cancelled unpaid order to reach state "7".
        TestServer.await(() -> orderState("1").equals("7"));
    }

    @Test
    public void aRefundOfAnUndeliveredOrderGoesWithTheChosenReason() {
        row(list(AWAITING_RECEIPT), 1).findViewById(R.id.item_my_order_other_cancel_order_tv).performClick();
        // The popup's OK confirms the reason already selected in it, which the returns record
        // below holds as 不想拍了.
        Shopper.inPopup(R.id.popupwindow_return_policy_ok_btn).performClick();
        TestServer.await(() -> orderState("2").equals("8"));
        assertEquals("不想拍了", record("returns", "order_goods_id", "2").get("cancel_reason").getAsString());
    }

    @Test
    public void deletingADoneOrderTakesItOffTheList() {
        row(list(DONE), 0).findViewById(R.id.imageview_service_delete).performClick();
        // Deletion is expected to mark the order with user_del, not remove its record; the list
        // then empties once it reloads.
        TestServer.await(() -> record("orders", "order_id", "5").has("user_del"));
        TestServer.await(() -> list(DONE).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aRowOpensItsDetails() {
        row(list(AWAITING_REVIEW), 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("order_goods_id"));
        // The test expects type 5 to be handed over for a row on the awaiting-review tab.
        assertEquals(5, details.getIntExtra("type", 0));
    }
}
