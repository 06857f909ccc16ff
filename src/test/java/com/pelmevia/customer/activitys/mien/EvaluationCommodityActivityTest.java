/*
 * Reviews order line "4". setUp resets the server, logs in and opens the review screen, then waits
 * until the goods name has loaded, so each test starts with the screen filled. One test taps the
 * fifth star, types a comment and submits, then checks the comment record and the order's new
 * state. The other submits with no star and checks that a toast appears and no comment is stored.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.pelmevia.customer.Shopper.record;
import static com.pelmevia.customer.activitys.mien.CustomerTests.orderState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Reviewing a goods line, as the list of goods awaiting a review opens it. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationCommodityActivityTest {

    @After
    public void close() {
        Shopper.closeAll();
    }
    private EvaluationCommodityActivity activity;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(EvaluationCommodityActivity.class,
                new Intent().putExtra("order_goods_id", "4").putExtra("pos", 0));
        TextView name = activity.findViewById(R.id.business_name_name);
        // The name is filled from the server's reply; waiting here keeps the tests from clicking
        // before the screen has its data.
        TestServer.await(() -> name.getText().length() > 0);
    }

    @Test
    public void aReviewWithItsStarsIsKeptAndTheOrderIsDone() {
        assertEquals("红颜草莓", ((TextView) activity.findViewById(R.id.business_name_name)).getText().toString());
        ((ViewGroup) activity.findViewById(R.id.evaluation_starview)).getChildAt(4).performClick();
        ((EditText) activity.findViewById(R.id.evaluation_edit)).setText("很甜");
        // The star view's child at index 4 is the fifth star, and the test expects it to be stored
        // as score "5"; the screen finishing shows the server has answered.
        activity.findViewById(R.id.activity_submit_btn).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("5", record("comments", "order_goods_id", "4").get("score").getAsString());
        assertEquals("很甜", record("comments", "order_goods_id", "4").get("content").getAsString());
        // The test expects the order's state to become "6" once its only goods line is reviewed.
        assertEquals("6", orderState("4"));
    }

    @Test
    public void noStarsShowsAMessageAndSendsNothing() {
        activity.findViewById(R.id.activity_submit_btn).performClick();
        // Runs the queued click handling so the toast is in place before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请评价星级", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(record("comments", "order_goods_id", "4"));
    }
}
