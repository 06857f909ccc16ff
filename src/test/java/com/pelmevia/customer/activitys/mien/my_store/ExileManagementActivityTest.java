/*
 * Tests the owner's returns screen, whose pager tabs each list returns in one state, against shop
 * 1's seed data. Each test opens the screen from the dashboard and settles the tabs' first loads.
 * It then reads rows through list, which also waits for a tab to reach an exact row count.
 * Agreeing moves a return from one tab to another and changes its type in the returns table;
 * opening or refusing a row starts another screen whose intent is checked.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExileManagementActivityTest {
    private ExileManagementActivity activity;

    @Before
    public void open() {
        // As the owner's dashboard opens it, for shop 1's owner.
        StoreOwner.logIn("13800000002");
        activity = Shopper.open(ExileManagementActivity.class, StoreOwner.fromStore(R.id.activity_store_management_store_returngoods_rl, ExileManagementActivity.class));
        TestServer.settle(); // the tabs' first loads, which must not come after a reload
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    /** The list of the tab once it shows that many returns. */
    private RecyclerView list(int tab, int rows) {
        ViewPager pager = activity.findViewById(R.id.activity_exile_management_view_pager);
        RecyclerView list = StoreOwner.page(activity, pager, tab).findViewById(R.id.fragment_returns_management_list_RecyclerView);
        // The wait ends only at exactly rows items, so list(tab, 0) after an action checks that
        // the tab emptied, and list(1, 2) checks that a row arrived there.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Reads the type column of the return for the given order goods as a string, for example 2
     * after agreeing on tab 0 and 5 after agreeing on tab 1.
     */
    private static String where(String orderGoodsId) {
        return Shopper.record("returns", "order_goods_id", orderGoodsId).get("type").getAsString();
    }

    @Test
    public void agreeingToAReturnOfTheGoodsAwaitsThem() {
        // Tab 0 starts with one return, the one for order goods 6.
        View row = StoreOwner.row(list(0, 1), 0);
        assertEquals("抄手送到时已经凉了", ((TextView) row.findViewById(R.id.item_return_management_reason_tv)).getText().toString());
        row.findViewById(R.id.agreement_return_tv).performClick();
        // Agreeing moves the row: tab 1 grows from its one seeded return to 2 and tab 0 drops to
        // 0.
        list(1, 2);
        list(0, 0);
        assertEquals("2", where("6"));
    }

    @Test
    public void agreeingOnceTheGoodsAreBackRefundsTheBuyer() {
        View row = StoreOwner.row(list(1, 1), 0);
        assertEquals("SF1234567890", ((TextView) row.findViewById(R.id.item_return_management_kuaidi_no_tv)).getText().toString());
        row.findViewById(R.id.agreement_return_tv).performClick();
        // Tab 1's seeded return is for order goods 5; agreeing to it puts it on tab 4 and credits
        // the buyer, user 1, whose stored balance is then checked.
        list(4, 1);
        assertEquals("5", where("5"));
        assertEquals("283.50", Shopper.record("users", "user_id", "1").get("balance").getAsString());
    }

    @Test
    public void aReturnOpensItsOrderWithoutTheOrdersButton() {
        StoreOwner.row(list(0, 1), 0).performClick();
        Intent next = Shopper.nextStarted();
        // The row names its screen in the from extra; the GONE check below ties this start to the
        // order details showing no button.
        assertEquals("ReturnsManagementFragment", next.getStringExtra("from"));
        OrderDetailsActivity details = Shopper.open(OrderDetailsActivity.class, next);
        TextView buyer = details.findViewById(R.id.activity_order_details_user_name_tv);
        // The buyer's name arrives from the server, so the check waits for any text before
        // comparing it.
        TestServer.await(() -> buyer.length() > 0);
        assertEquals("张小花", buyer.getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.activity_order_details_ok_btn).getVisibility());
    }

    @Test
    public void refusingTakesTheReturnToArbitration() {
        StoreOwner.row(list(0, 1), 0).findViewById(R.id.not_agreement_return_tv).performClick();
        Intent next = Shopper.nextStarted();
        assertEquals(ArbitrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("order_goods_id"));
        // A refusal from this screen starts arbitration with type 1; getIntExtra's default of 0
        // would reveal a missing extra.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
