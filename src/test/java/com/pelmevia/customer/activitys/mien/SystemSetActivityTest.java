/*
 * Tests the settings screen with member "1" logged in. Logout is confirmed through the
 * AlertDialog's positive button. The main looper is then idled before the checks that the saved
 * login info has no user id and the activity is finishing. The about-us and feedback rows are
 * clicked in turn, and each started intent is read from the shadow activity.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings: their rows open the other account screens; logging out forgets the user. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {
    private SystemSetActivity activity;

    @Before
    public void open() {
        Member.logIn("1");
        activity = Shopper.open(SystemSetActivity.class);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void loggingOutForgetsTheUser() {
        activity.findViewById(R.id.activity_system_set_logout_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks pending on the main looper, so that work queued by the dialog click
        // completes before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoginUserInfoUtil.getLoginUserInfoBean(activity).getUser_id());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void theRowsOpenAboutUsAndFeedback() {
        activity.findViewById(R.id.activity_system_set_about_us_rl).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // The about-us screen is told through the "from" extra that it was opened from the
        // settings screen.
        assertEquals("SystemSetActivity", about.getStringExtra("from"));
        activity.findViewById(R.id.activity_system_set_feed_back_rl).performClick();
        // getNextStartedActivity consumes each intent in order, so this reads the feedback intent,
        // not the about-us one again.
        assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
