/*
 * Opens the messages panel for seed user 1 and waits until the newest system message shows in the
 * list. One test clicks the first row and checks that it starts the message details with type 1.
 * The other clicks the first item of that row's menu view. It then checks that the system messages
 * are gone from both the list and the server, while another message stays.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages panel opened from the mine tab: the newest system message, its list, deleting them. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    private InformationActivity activity;
    private ListView list;

    @Before
    public void open() {
        Member.logIn("1");
        activity = Shopper.open(InformationActivity.class);
        list = activity.findViewById(R.id.activity_information_lv);
        TestServer.await(() -> Shopper.texts(list).contains("您有一张优惠券将在3天后过期。"));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theRowOpensTheSystemMessages() {
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("type", 0));
    }

    @Test
    public void deletingTheRowRemovesTheSystemMessages() {
        // The row's second child holds its menu, and that menu's first child is the delete action
        // clicked next.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        menu.getChildAt(0).performClick();
        TestServer.await(() -> !Shopper.texts(list).contains("您有一张优惠券将在3天后过期。"));
        assertNull(Shopper.record("messages", "message_id", "4"));
        // Message 1 surviving shows the delete removed only the system messages, not every message
        // of the user.
        assertEquals("订单已发货", Shopper.record("messages", "message_id", "1").get("title").getAsString());
    }
}
