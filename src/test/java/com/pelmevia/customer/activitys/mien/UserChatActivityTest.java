/*
 * Tests the customer's chat with a shop against the test server and the chat client singleton.
 * Setup logs member "1" in, logs the client in and opens the chat, then waits until the seeded
 * history renders. Teardown logs the client out before closing the screens. Tests either send
 * through the screen and check the server's chats table with lastChat, or act as the shop by
 * calling ShopChatService.send_text directly and waiting for the message in the list.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.business.ShopChatService;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;

/**
 * A customer's chat with a shop, signed in to the chat service as the app does after login: the
 * history, sending a text and a picture, the shop's reply coming in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserChatActivityTest {
    private UserChatActivity activity;
    private View list;

    @Before
    public void open() {
        Member.logIn("1");
        // The callbacks are empty: nothing waits on or checks this login, and the history wait
        // below is what gates the tests.
        EMClient.getInstance().login("pelmevia_1", "hx123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        activity = Shopper.open(UserChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class)
                .putExtra("friend_user_id", "1").putExtra("user_name", "蜀香面馆"));
        list = activity.findViewById(R.id.activity_user_chat_lv);
        // This reply is part of the seeded history, so once it shows the list has loaded.
        TestServer.await(() -> Shopper.texts(list).contains("有的，欢迎光临！"));
    }

    @After
    public void close() {
        // getInstance returns one client shared by all tests, so it is logged out here before the
        // next test logs in again.
        EMClient.getInstance().logout(true);
        Shopper.closeAll();
    }

    /** The chat's messages of that type the server now holds, the last one. */
    private static JsonObject lastChat(String type) {
        // Walks the whole array and overwrites last on each match, so the highest index wins, and
        // null is returned when none matches. For example, records of types 1, 2, 1 asked for type
        // "1" give the third.
        JsonObject last = null;
        for (int i = 0; i < TestServer.holds("chats").size(); i++) {
            JsonObject chat = TestServer.holds("chats").get(i).getAsJsonObject();
            if (type.equals(chat.get("type").getAsString())) {
                last = chat;
            }
        }
        return last;
    }

    @Test
    public void aSentTextIsShownAndTheShopsReplyComesIn() {
        ((EditText) activity.findViewById(R.id.activity_user_chat_send_text_edit)).setText("要两碗");
        activity.findViewById(R.id.activity_user_chat_send_text_btn).performClick();
        TestServer.await(() -> Shopper.texts(list).contains("要两碗"));
        // Text sends are stored with type "1", and lastChat returns the newest of them, which must
        // be this message.
        assertEquals("要两碗", lastChat("1").get("content").getAsString());

        // This handler ignores the answer; the test instead waits for the reply to show in the
        // screen's own list.
        ShopChatService.send_text(activity, "2", "1", "马上做", "1", "1", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        TestServer.await(() -> Shopper.texts(list).contains("马上做"));
    }

    @Test
    public void aPickedPictureIsSent() {
        activity.findViewById(R.id.activity_user_chat_send_pic_iv).performClick();
        Shopper.pickPictures(activity);
        // The picture is sent asynchronously, so the wait is for a type "2" record, whose sender
        // must be the customer and whose url must not be empty.
        TestServer.await(() -> lastChat("2") != null);
        assertEquals("1", lastChat("2").get("user_id").getAsString());
        assertEquals(false, lastChat("2").get("url").getAsString().isEmpty());
    }

    @Test
    public void anEmptyTextIsRefused() {
        activity.findViewById(R.id.activity_user_chat_send_text_btn).performClick();
        // The empty text is refused on the click with no request, so the toast is read at once.
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoodsTheShopSendsBreaksNothing() {
        // A one-element array lets the anonymous handler increment a counter it captures.
        final int[] answered = {0};
        TextHttpResponseHandler counted = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                answered[0]++;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        };
        // The goods link goes with last argument "4". The counter confirms the server answered it
        // before the plain text is sent.
        ShopChatService.send_text(activity, "2", "1", "http://www.app.example/goods/1", "1", "4", counted);
        TestServer.await(() -> answered[0] == 1);
        ShopChatService.send_text(activity, "2", "1", "这款很好吃", "1", "1", counted);
        TestServer.await(() -> Shopper.texts(list).contains("这款很好吃"));
        // No toast at all is shown, so the goods message raised no error on screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
