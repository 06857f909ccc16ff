/*
 * Lists the goods that await a review for the logged-in user and checks the one row, order line
 * "4". Its review button must start the review screen with that line's id and the row's position.
 * row() waits for the server's reply and scrolls the row into view before it is read. Each test
 * starts from a reset server, and the teardown closes the opened activities.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelmevia.customer.activitys.mien.CustomerTests.row;
import static com.pelmevia.customer.Shopper.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods awaiting my review (the mine tab's 评价). */
@RunWith(RobolectricTestRunner.class)
public class EvaluationListActivityTest {

    @After
    public void close() {
        Shopper.closeAll();
    }
    private EvaluationListActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(EvaluationListActivity.class);
        list = activity.findViewById(R.id.evaluation_recycler);
    }

    @Test
    public void listsTheGoodsAwaitingAReviewAndOpensTheReview() {
        assertTrue(shown(row(list, 0)).contains("红颜草莓"));
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.btn_evaluate).performClick();
        // Robolectric only records the started activity and does not launch it, so the intent's
        // target and extras are checked directly.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationCommodityActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("4", review.getStringExtra("order_goods_id"));
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(0, review.getIntExtra("pos", -1));
    }
}
