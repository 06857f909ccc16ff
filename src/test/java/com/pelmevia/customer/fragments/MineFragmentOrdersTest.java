/*
 * Checks the mine tab's order entries without the main screen. After resetting the server and
 * logging in, the test hosts a MineFragment in a bare FragmentActivity, taps each entry and reads
 * the intent Robolectric recorded for it. The three order entries all open the same order list,
 * each at its own tab position, while the review and after-sales entries open their own screens.
 */
package com.pelmevia.customer.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.EvaluationListActivity;
import com.pelmevia.customer.activitys.mien.ReturnGoodsAndCustomerServiceActivity;
import com.pelmevia.customer.activitys.mien.order.AllOrderActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's order entries open the customer's order, review and after-sales screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentOrdersTest {

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void eachOrderEntryOpensItsScreen() {
        TestServer.reset();
        Shopper.logIn();
        FragmentActivity host = Shopper.open(FragmentActivity.class);
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment and builds its view before it returns, so getView can be
        // used on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        int[] entries = {R.id.fragment_mine_my_order, R.id.fragment_mine_my_pay_rl, R.id.fragment_mine_my_delivered_rl};
        for (int tab = 0; tab < entries.length; tab++) {
            mine.getView().findViewById(entries[tab]).performClick();
            Intent orders = shadowOf(host).getNextStartedActivity();
            assertEquals(AllOrderActivity.class.getName(), orders.getComponent().getClassName());
            // Each entry's index in entries is the tab it must open: my order 0, to pay 1,
            // delivered 2. The default -1 makes the check fail when the extra is missing.
            assertEquals(tab, orders.getIntExtra("current_position", -1));
        }
        mine.getView().findViewById(R.id.fragment_mine_my_comment_rl).performClick();
        assertEquals(EvaluationListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        mine.getView().findViewById(R.id.fragment_mine_my_services_rl).performClick();
        assertEquals(ReturnGoodsAndCustomerServiceActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
