/*
 * Sets how the goods of the after-sales request for order line "6" go back. A test picks the first
 * return way from a popup, types a tracking number and submits, then checks the returns record on
 * the server. Before each test the server is reset and the user logged in. The failing tests check
 * the toast shown when the way is missing, or when delivery by post has no tracking number.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelmevia.customer.Shopper.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** How the goods of an after-sales request go back (the seed's request for order line 6). */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundSuccessActivityTest {

    @After
    public void close() {
        Shopper.closeAll();
    }
    private ApplyRefundSuccessActivity activity;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(ApplyRefundSuccessActivity.class, new Intent()
                .putExtra("order_goods_id", "6").putExtra("goods_id", "2"));
    }

    /** Picks the way the shop offers first (快递到卖家). */
    private void pickAWay() {
        // The click is retried inside await until a popup window exists, because the popup can
        // open only once the screen has what it lists; performClick returns true when a listener
        // handled the click.
        TestServer.await(() -> activity.findViewById(R.id.return_goods_way_rel).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // The popup's OK button confirms the first way, which is chosen by default.
        Shopper.inPopup(R.id.popupwindow_return_policy_ok_btn).performClick();
    }

    private void submit() {
        activity.findViewById(R.id.activity_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theWayAndTrackingNumberAreKept() {
        pickAWay();
        assertEquals("快递到卖家", ((TextView) activity.findViewById(R.id.return_goods_way_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.return_goods_no_edit)).setText("SF1234567");
        submit();
        // The screen finishes after a successful save, so the record reads below see the stored
        // values.
        TestServer.await(activity::isFinishing);
        assertEquals("快递到卖家", record("returns", "order_goods_id", "6").get("return_method").getAsString());
        assertEquals("SF1234567", record("returns", "order_goods_id", "6").get("return_no").getAsString());
    }

    @Test
    public void noWayShowsAMessage() {
        submit();
        assertEquals("请选择退货方式", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void byPostWithoutATrackingNumberShowsAMessage() {
        pickAWay();
        submit();
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        // The record exists before any submission, and its return_no stays empty, which shows the
        // refused submission saved nothing.
        assertEquals("", record("returns", "order_goods_id", "6").get("return_no").getAsString());
    }
}
