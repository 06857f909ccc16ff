package com.pelmevia.customer.activitys.mien;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

/** What the tests of the customer's order screens share. */
public final class CustomerTests {
    private CustomerTests() {
    }

    /** The list's row at the position once the server's reply has filled it, scrolled to. */
    public static View row(RecyclerView list, int position) {
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        TestServer.await(() -> shown(list, position) != null);
        return shown(list, position);
    }

    private static View shown(RecyclerView list, int position) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The order's state as the server now holds it. */
    public static String orderState(String orderId) {
        return Shopper.record("orders", "order_id", orderId).get("is_status").getAsString();
    }
}
