/*
 * Exercises the customer's order list for each tab index passed as current_position, against a
 * freshly reset test server. Each test signs in, opens the list, and either checks rows and counts
 * or taps a row's control. It then waits for a server record (order state, pay way, delete mark,
 * cart) or reads the next started activity. Rows come from the row helper and their visible texts
 * from shown. The After method closes every opened screen so state does not carry into the next
 * test.
 */
package com.pelmevia.customer.activitys.mien.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.ApplyRefundActivity;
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

/** My orders from the mine tab (全部, 待付款, 待收货, 已完成, 已取消) and what their rows do. */
@RunWith(RobolectricTestRunner.class)
public class AllOrderActivityTest {
    private AllOrderActivity activity;

    /**
     * Resetting before logging in means every test sees the same seeded orders. Tab 0 shows all
     * six, and the tests below rely on the seed's order ids 1, 2, 3 and 5.
     */
    private RecyclerView open(int tab) {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(AllOrderActivity.class, new Intent().putExtra("current_position", tab));
        return activity.findViewById(R.id.order_recycler);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theAllTabListsEveryOrderWithItsShopAndState() {
        RecyclerView list = open(0);
        assertTrue(shown(row(list, 0)).contains("鲜果时光"));
        assertTrue(shown(row(list, 0)).contains("已取消"));
        // Row 0 of the all tab is the seed's cancelled order from 鲜果时光, and the list holds six
        // rows in total.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void theCancelledTabListsOnlyTheCancelledOrder() {
        RecyclerView list = open(4);
        assertTrue(shown(row(list, 0)).contains("已取消"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anUnpaidOrderScrolledIntoViewOffersNoDeleteOrContact() {
        RecyclerView list = open(0);
        // Row 5, the last of the six, is the unpaid order. Its delete, contact and finish controls
        // must all be GONE.
        View unpaid = row(list, 5);
        assertTrue(shown(unpaid).contains("待付款"));
        assertEquals(View.GONE, unpaid.findViewById(R.id.imageview_service_delete).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.textview_contact_cv).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.imageview_service_finish).getVisibility());
    }

    @Test
    public void payingAnUnpaidOrderFromTheBalance() {
        RecyclerView list = open(1);
        // Paying by balance goes through a popup and then the pay password. The wait ends once
        // order 1's state reads 2, and pay_way is stored as 4 for this route.
        row(list, 0).findViewById(R.id.item_my_order_other_go_pay_tv).performClick();
        Shopper.inPopup(R.id.payment_method_balance).performClick();
        Shopper.enterPayPassword("654321");
        TestServer.await(() -> orderState("1").equals("2"));
        assertEquals("4", record("orders", "order_id", "1").get("pay_way").getAsString());
    }

    @Test
    public void cancellingAnUnpaidOrderAfterConfirming() {
        RecyclerView list = open(1);
        // The negative button of the cancel dialog is the one that goes ahead. Order 1 then leaves
        // the unpaid tab and its state becomes 7.
        row(list, 0).findViewById(R.id.item_my_order_other_cancel_order_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("7", orderState("1"));
    }

    @Test
    public void confirmingTheReceiptMakesTheOrderAwaitAReview() {
        RecyclerView list = open(2);
        // On tab 2, confirming in the receipt dialog moves order 3 to state 5; the test waits for
        // that on the server.
        row(list, 0).findViewById(R.id.item_my_order_other_sure_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_receipt_ok_btn).performClick();
        TestServer.await(() -> orderState("3").equals("5"));
    }

    @Test
    public void deletingADoneOrder() {
        RecyclerView list = open(3);
        // Deleting marks order 5 with user_del rather than removing its record, and the done tab
        // empties.
        row(list, 0).findViewById(R.id.imageview_service_delete).performClick();
        TestServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(record("orders", "order_id", "5").has("user_del"));
    }

    @Test
    public void buyingAgainPutsTheGoodsInTheCartAndGoesHome() {
        RecyclerView list = open(3);
        // The cart count is taken before the tap so that exactly one new cart row can be asserted.
        // Goods 2 lands in the cart with number 2.
        int carts = TestServer.holds("carts").size();
        row(list, 0).findViewById(R.id.textview_buy_again).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("2", record("carts", "goods_id", "2").get("number").getAsString());
        assertEquals(carts + 1, TestServer.holds("carts").size());
        // After finishing, the screen starts MainActivity with from_orderlist set to true.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_orderlist", false));
    }

    @Test
    public void afterSalesOpensTheRefundWithTheOrderAndItsPrice() {
        RecyclerView list = open(2);
        // Row 1 of tab 2 is order 2. The refund intent carries its id, its price as the string
        // 30.80, and pos 1, matching the tapped row.
        row(list, 1).findViewById(R.id.item_my_order_other_return_refund_tv).performClick();
        Intent refund = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyRefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("2", refund.getStringExtra("order_id"));
        assertEquals("30.80", refund.getStringExtra("money"));
        assertEquals(1, refund.getIntExtra("pos", -1));
    }

    @Test
    public void aRowOpensTheOrdersDetails() {
        RecyclerView list = open(0);
        // Row 1 of the all tab is order 5 of shop 1, and both ids travel as string extras.
        row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("order_id"));
        assertEquals("1", detail.getStringExtra("shop_id"));
    }
}
