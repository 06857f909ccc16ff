/*
 * Drives the refund form for order line "2" with an amount of 30.80: it fills the reason, adds a
 * proof picture through the picker and submits, then reads the server's records to see what was
 * kept. setUp resets the server and logs in before each test. The helpers follow the form's order,
 * with addPicture before submit, because a submit without proof is refused. The failing cases
 * check the latest toast and that no returns record exists.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelmevia.customer.Shopper.record;
import static com.pelmevia.customer.activitys.mien.CustomerTests.orderState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A refund of an order awaiting delivery, as my orders' after-sales button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ApplyRefundActivityTest {

    @After
    public void close() {
        Shopper.closeAll();
    }
    private ApplyRefundActivity activity;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(ApplyRefundActivity.class, new Intent()
                .putExtra("order_id", "2").putExtra("money", "30.80").putExtra("pos", 1));
    }

    /**
     * Idling the main looper runs the posted click handling and the toast, so the assertions that
     * follow see them.
     */
    private void submit(String reason) {
        ((EditText) activity.findViewById(R.id.refund_reason_edit)).setText(reason);
        activity.findViewById(R.id.activity_submit_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the add tile and hands back what the picker picks. */
    private void addPicture() {
        GridView grid = activity.findViewById(R.id.refund_photo_gv);
        // Position 0 holds the add tile, and clicking its view starts the picker that pickPictures
        // answers.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Shopper.pickPictures(activity);
        // The grid grows past one item only once the picked picture sits beside the add tile.
        TestServer.await(() -> grid.getAdapter().getCount() > 1);
    }

    @Test
    public void theRefundWithItsReasonAndProofIsKept() {
        assertEquals("30.80元", ((TextView) activity.findViewById(R.id.amount_money_tv)).getText().toString());
        addPicture();
        submit("不新鲜");
        // The screen finishes only after the server has answered, so the record reads below see
        // what it stored.
        TestServer.await(activity::isFinishing);
        assertEquals("8", orderState("2"));
        assertEquals("不新鲜", record("returns", "order_goods_id", "2").get("cancel_reason").getAsString());
        assertEquals(2, record("returns", "order_goods_id", "2").getAsJsonArray("return_voucher").size());
    }

    @Test
    public void noReasonShowsAMessage() {
        // A single space counts as no reason, and the test expects the same message as for an
        // empty field.
        submit(" ");
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noProofShowsAMessageAndKeepsTheAddTile() {
        submit("不新鲜");
        assertEquals("请上传凭证", ShadowToast.getTextOfLatestToast());
        // A count of 1 means only the add tile is there, and no returns record exists, so nothing
        // was sent.
        assertEquals(1, ((GridView) activity.findViewById(R.id.refund_photo_gv)).getAdapter().getCount());
        assertTrue(record("returns", "order_goods_id", "2") == null);
    }
}
