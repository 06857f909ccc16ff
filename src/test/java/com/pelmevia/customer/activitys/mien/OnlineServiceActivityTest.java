/*
 * Opens the chat windows of seed user 2 and waits until the window from 张小花 is listed. Opening a
 * window must mark it read on the server and start the chat with the friend's id and name. A reply
 * sent from that chat must then show in the list as the window's last message. Deleting through
 * the row's menu removes the window's record. The store management's online row is checked to
 * start this screen.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreManagementActivity;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shop owner's chat windows, as the store management opens them: listed, read, deleted. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceActivityTest {
    private OnlineServiceActivity activity;
    private ListView list;

    @Before
    public void open() {
        Member.logIn("2");
        activity = Shopper.open(OnlineServiceActivity.class);
        list = activity.findViewById(R.id.activity_online_service_lv);
        TestServer.await(() -> Shopper.texts(list).contains("张小花"));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void openingAWindowReadsItAndOpensTheChat() {
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The read flag is polled on the server, because the request sent by the click completes
        // asynchronously.
        TestServer.await(() -> "1".equals(Shopper.record("chat_windows", "window_id", "2").get("is_read").getAsString()));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("friend_user_id"));
        assertEquals("张小花", chat.getStringExtra("user_name"));
        // A reply sent there shows as the window's last message.
        TestServer.settle();
        // The recorded intent is reused to open the chat, so the chat gets the same extras the
        // list passed.
        UserChatActivity reply = Shopper.open(UserChatActivity.class, chat);
        ((EditText) reply.findViewById(R.id.activity_user_chat_send_text_edit)).setText("马上就好");
        reply.findViewById(R.id.activity_user_chat_send_text_btn).performClick();
        // The panel, still open behind the chat, is expected to pick up the reply; await polls
        // until it shows.
        TestServer.await(() -> Shopper.texts(list).contains("马上就好"));
    }

    @Test
    public void deletingAWindowTakesItOffTheList() {
        // The row's second child holds its menu, whose first child is the delete action.
        ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        menu.getChildAt(0).performClick();
        TestServer.await(() -> !Shopper.texts(list).contains("张小花"));
        assertNull(Shopper.record("chat_windows", "window_id", "2"));
    }

    @Test
    public void theStoreManagementOpensTheChatWindows() {
        // A store owner logs in by phone number before the store management opens.
        StoreOwner.logIn("13800000002");
        StoreManagementActivity store = Shopper.open(StoreManagementActivity.class);
        store.findViewById(R.id.activity_store_management_store_online_rl).performClick();
        // Robolectric only records the started activity, so the test compares its target class
        // name.
        assertEquals(OnlineServiceActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }
}
