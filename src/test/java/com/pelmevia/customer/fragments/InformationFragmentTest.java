/*
 * Checks the message tab's system-message row: tapping it opens the message details for type 1,
 * and deleting it removes those messages on the test server. open() logs in as user "1", switches
 * the main screen to the message tab and waits until a row's content view exists before taking the
 * list.
 */
package com.pelmevia.customer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.Member;
import com.pelmevia.customer.activitys.mien.MessageDetailsActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab's panel: the newest system message opens the list; deleting it. */
@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {
    private MainActivity main;
    private ListView list;

    @Before
    public void open() {
        Member.logIn("1");
        main = Shopper.open(MainActivity.class);
        main.findViewById(R.id.messsage_fl).performClick();
        TestServer.await(() -> main.findViewById(R.id.item_information_content_tv) != null);
        list = main.findViewById(R.id.activity_information_lv);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theRowOpensTheSystemMessages() {
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default 0 passed to getIntExtra means that a missing "type" extra fails the check.
        assertEquals(1, details.getIntExtra("type", 0));
    }

    @Test
    public void deletingTheRowRemovesTheSystemMessages() {
        // The row's second child holds its menu, and that menu's first child is the delete button,
        // which is clicked directly.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        menu.getChildAt(0).performClick();
        TestServer.await(() -> Shopper.record("messages", "message_id", "4") == null);
        // Messages "4" and "2" both go while message "1" stays with its title, so the delete
        // removes only the row's own messages.
        assertNull(Shopper.record("messages", "message_id", "2"));
        assertEquals("订单已发货", Shopper.record("messages", "message_id", "1").get("title").getAsString());
    }
}
