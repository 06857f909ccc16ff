/*
 * Submits feedback from seed user 1 and checks the server's feedbacks table. A filled text is
 * stored under the user's id. Text of only spaces shows a toast and stores nothing. Member.logIn
 * in setUp resets the server, so the table starts from the seed data each time.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity activity;

    @Before
    public void open() {
        Member.logIn("1");
        activity = Shopper.open(FeedBackActivity.class);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theFeedbackIsKept() {
        ((EditText) activity.findViewById(R.id.activity_feed_back_input_edt)).setText("希望多些夜宵");
        activity.findViewById(R.id.activity_feed_back_submit_btn).performClick();
        // The screen finishes only after the server has accepted the feedback.
        TestServer.await(activity::isFinishing);
        assertEquals("希望多些夜宵", Shopper.record("feedbacks", "user_id", "1").get("feed_back").getAsString());
    }

    @Test
    public void blankFeedbackIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_feed_back_input_edt)).setText("  ");
        activity.findViewById(R.id.activity_feed_back_submit_btn).performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // An empty feedbacks table shows that the refused text was never sent.
        assertEquals(0, TestServer.holds("feedbacks").size());
    }
}
