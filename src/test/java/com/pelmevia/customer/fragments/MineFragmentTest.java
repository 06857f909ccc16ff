/*
 * Checks the mine tab of the main screen for user "1". Each row opens its screen with the extras
 * that screen needs. The contact row asks the server for a chat group and opens a chat in it; if
 * the request fails, it closes its waiting dialog and shows a toast. open() switches to the mine
 * tab and waits until its rows exist; click() taps one row, asserts the screen it started and
 * returns the intent for further checks.
 */
package com.pelmevia.customer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.mien.BrowseRecordActivity;
import com.pelmevia.customer.activitys.mien.InformationActivity;
import com.pelmevia.customer.activitys.mien.Member;
import com.pelmevia.customer.activitys.mien.MyCouponActivity;
import com.pelmevia.customer.activitys.mien.MyIntegralActivity;
import com.pelmevia.customer.activitys.mien.ShareActivity;
import com.pelmevia.customer.activitys.mien.ShareLibraryActivity;
import com.pelmevia.customer.activitys.mien.SystemSetActivity;
import com.pelmevia.customer.activitys.mien.UserChatActivity;
import com.pelmevia.customer.activitys.mien.UserDataActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab's rows open the account and message screens. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity main;

    @Before
    public void open() {
        Member.logIn("1");
        main = Shopper.open(MainActivity.class);
        main.findViewById(R.id.mine_fl).performClick();
        TestServer.await(() -> main.findViewById(R.id.fragment_mine_my_look_rl) != null);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each click() sees only
     * the screen its own tap started.
     */
    private Intent click(int row, Class<?> screen) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theRowsOpenTheirScreens() {
        click(R.id.fragment_mine_head_img_iv, UserDataActivity.class);
        click(R.id.fragment_mine_set_iv, SystemSetActivity.class);
        click(R.id.fragment_mine_message_iv, InformationActivity.class);
        click(R.id.fragment_mine_my_look_rl, BrowseRecordActivity.class);
        // Besides opening their screens, the coupon row must pass "isCheck" as "0" and the about
        // row must pass "from" as "SystemSetActivity".
        assertEquals("0", click(R.id.fragment_mine_my_coupon_rl, MyCouponActivity.class).getStringExtra("isCheck"));
        click(R.id.fragment_mine_my_share_rl, ShareActivity.class);
        click(R.id.fragment_mine_my_point_rl, MyIntegralActivity.class);
        assertEquals("SystemSetActivity", click(R.id.fragment_mine_about, AboutUsActivity.class).getStringExtra("from"));
        click(R.id.fragment_mine_my_share_library, ShareLibraryActivity.class);
    }

    @Test
    public void contactingTheServiceOpensAChatWithThePlatform() {
        main.findViewById(R.id.fragment_mine_my_contact_rl).performClick();
        // Screens started, skipping the home tab's location permission request.
        Intent[] started = new Intent[1];
        // Started intents are drained until one names a component. The one-element array keeps the
        // found intent across polls, since the lambda cannot reassign a local variable.
        TestServer.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            started[0] = next != null && next.getComponent() != null ? next : started[0];
            return started[0] != null;
        });
        Intent chat = started[0];
        assertEquals(UserChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat's "friend_user_id" extra is the new group's id; the stored group must belong to
        // user "1" and have type "3".
        JsonObject group = Shopper.record("chat_groups", "group_id", chat.getStringExtra("friend_user_id"));
        assertEquals("1", group.get("user_id").getAsString());
        assertEquals("3", group.get("type").getAsString());
    }

    @Test
    public void aFailedServiceRequestClosesItsDialogAndSaysSo() {
        // Only the next call to V2Shop2/jianQun fails, so the single request made by the tap takes
        // the error path.
        TestServer.failNext("V2Shop2/jianQun");
        main.findViewById(R.id.fragment_mine_my_contact_rl).performClick();
        TestServer.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The error toast is not enough on its own: the dialog shown for the request must also be
        // closed by then.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
