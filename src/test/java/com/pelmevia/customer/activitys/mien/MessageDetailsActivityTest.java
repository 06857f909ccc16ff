/*
 * Opens the message details with type 1 for seed user 1 and waits for the list to fill. It then
 * checks that the list holds the system messages but not the order-shipped message, that the title
 * is 系统消息, and that the server now marks message 4 as read. No row is tapped, so loading the list
 * alone has to set the read flag.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system messages, as the panel's row opens them (type 1); they are read from then on. */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theSystemMessagesAreListedAndRead() {
        Member.logIn("1");
        MessageDetailsActivity activity = Shopper.open(MessageDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class).putExtra("type", 1));
        View list = activity.findViewById(R.id.activity_message_details_lv);
        // Waiting for one title before checking the rest ensures the reply has been shown before
        // the other texts are read.
        TestServer.await(() -> Shopper.texts(list).contains("优惠券即将过期"));
        assertTrue(Shopper.texts(list).contains("新用户专享优惠券已发放。"));
        assertFalse(Shopper.texts(list).contains("订单已发货"));
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
        // The read flag is read from the server's own record, after the list has loaded.
        assertEquals("1", Shopper.record("messages", "message_id", "4").get("is_read").getAsString());
    }
}
