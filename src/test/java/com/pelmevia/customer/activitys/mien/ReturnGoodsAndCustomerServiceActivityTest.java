/*
 * Checks the return and after-sales screen. Its ViewPager holds two fragments: tab 0 lists the
 * requests in progress and tab 1 the settled ones, each in a RecyclerView read through
 * CustomerTests.row and Shopper.shown. Clicking the first in-progress row starts
 * OrderDetailsActivity. The test opens that intent itself and waits for the order number to
 * render.
 */
package com.pelmevia.customer.activitys.mien;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/** 退货/售后 from the mine tab: the requests in hand and settled; a request opens its order line's details. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsAndCustomerServiceActivityTest {

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void listsTheRequestsInHandAndOpensOne() {
        TestServer.reset();
        Shopper.logIn();
        ReturnGoodsAndCustomerServiceActivity activity = Shopper.open(ReturnGoodsAndCustomerServiceActivity.class);
        ViewPager pager = activity.findViewById(R.id.order_viewpager);
        // No wait comes before these reads, so both tab lists must already be filled when open
        // returns.
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        RecyclerView inHand = tabs.getItem(0).getView().findViewById(R.id.list_rv);
        List<String> shown = shown(row(inHand, 0));
        for (String text : new String[]{"订单编号:P2024000005", "招牌牛肉面", "待寄回商品"}) {
            assertTrue(text, shown.contains(text));
        }
        RecyclerView settled = tabs.getItem(1).getView().findViewById(R.id.list_rv);
        assertTrue(shown(row(settled, 0)).contains("退款"));
        row(inHand, 0).performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // opened explicitly.
        OrderDetailsActivity details = Shopper.open(OrderDetailsActivity.class, shadowOf(activity).getNextStartedActivity());
        TestServer.await(() -> shown(details.getWindow().getDecorView()).contains("订单号：P2024000005"));
        // Opened from a return request, the details screen hides the confirm-receipt button.
        assertEquals(View.GONE, details.findViewById(R.id.activity_order_details_ok_btn).getVisibility());
    }
}
