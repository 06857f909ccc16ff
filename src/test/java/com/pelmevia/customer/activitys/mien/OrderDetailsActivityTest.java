/*
 * Drives the order-details screen under Robolectric against the in-process test server. Each test
 * starts with a reset server and a logged-in shopper. It opens the screen with the extras an order
 * row passes, and waits for the server's answers before it asserts. One test reads the rendered
 * order and its log. One confirms receipt through the dialog and reads the order state back from
 * the server. One places a fresh order through ShopCartService.buy_now, then reopens the details
 * for that order's line.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.business.ShopCartService;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cz.msebera.android.httpclient.Header;

import static com.pelmevia.customer.activitys.mien.CustomerTests.orderState;
import static com.pelmevia.customer.Shopper.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An ordered goods line's details as a row of my orders' awaiting-receipt tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    /**
     * The "%" is the point of this value: the shown remark must keep it unchanged, with only the
     * prefix added in front.
     */
    private static final String REMARK = "用了9折券，便宜10%";

    private OrderDetailsActivity activity;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        // These extras mimic an order list row: goods_id "5" and order_goods_id "2" select a
        // seeded line, which the first test expects to render as order P2024000002.
        activity = Shopper.open(OrderDetailsActivity.class, new Intent()
                .putExtra("from", "OrderFragment").putExtra("goods_id", "5").putExtra("position", 1)
                .putExtra("order_goods_id", "2").putExtra("type", 4));
        ListView log = activity.findViewById(R.id.activity_order_details_log_lv);
        // Both the log adapter and the goods name view arrive only after server answers, and the
        // tests read them without waiting, so setup waits for both.
        TestServer.await(() -> log.getAdapter() != null && activity.findViewById(R.id.item_order_details_goods_name_tv) != null);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void showsTheOrderAndItsLog() {
        List<String> shown = shown(activity.getWindow().getDecorView());
        // Every string must appear somewhere in the window; passing the text as the message names
        // the one that is missing.
        for (String text : new String[]{"张小花", "鲜果时光", "四川丑柑", "2.5kg", "30.80", "订单号：P2024000002", "确认收货"}) {
            assertTrue(text, shown.contains(text));
        }
        ListView log = activity.findViewById(R.id.activity_order_details_log_lv);
        // The paid-and-awaiting-delivery entry is expected in row 1 of the log, not row 0.
        assertTrue(shown(log.getAdapter().getView(1, null, log)).contains("支付成功，等待商家送货"));
    }

    @Test
    public void confirmingTheReceiptMakesTheOrderAwaitAReviewAndCloses() {
        activity.findViewById(R.id.activity_order_details_ok_btn).performClick();
        // The confirm button only opens a dialog; the receipt is sent when the dialog's own ok
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_receipt_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        // The activity finishing is the signal that the request returned; state "5" is then the
        // value orderState reads back for line "2".
        assertTrue(orderState("2").equals("5"));
    }

    @Test
    public void aRemarkWithAPercentSignIsShown() {
        // Places an order directly through the service layer. The handlers ignore the answer
        // because the test polls the server's orders table instead.
        ShopCartService.buy_now(activity, "1", "", "", "", "", "5", "1", "{\"deliver\":\"\"}", "", "", "", "", "",
                REMARK, "2", new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
        TestServer.await(() -> Shopper.record("orders", "remark", REMARK) != null);
        JsonObject order = Shopper.record("orders", "remark", REMARK);
        // The server assigns order_goods_id, so it is read from the new order's first goods line
        // before the details screen can be opened for it.
        String line = order.getAsJsonArray("goods").get(0).getAsJsonObject()
                .get("order_goods_id").getAsString();
        OrderDetailsActivity details = Shopper.open(OrderDetailsActivity.class, new Intent()
                .putExtra("from", "OrderFragment").putExtra("goods_id", "5").putExtra("order_goods_id", line)
                .putExtra("type", 1));
        TextView remark = details.findViewById(R.id.activity_order_details_remark);
        // The remark view stays empty until the details request answers, so the wait is on its
        // text length.
        TestServer.await(() -> remark.getText().length() > 0);
        assertEquals("留言：用了9折券，便宜10%", remark.getText().toString());
    }
}
