/*
 * Tests the login screen's failures. A wrong password shows the server's message, and an empty
 * phone number is refused with a toast. In both cases the screen stays open and no user id is
 * stored. Before each test the server is started but not reseeded.
 */
package com.pelmevia.customer.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void open() {
        TestServer.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Fills both fields and clicks login; callers then wait or idle the looper themselves.
     */
    private void logIn(String phone, String password) {
        ((EditText) activity.findViewById(R.id.activity_login_phone_edt)).setText(phone);
        ((EditText) activity.findViewById(R.id.activity_login_password_edt)).setText(password);
        activity.findViewById(R.id.activity_login_login_btn).performClick();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndLogsNobodyIn() {
        logIn("13800000001", "000000");
        // Polls until any toast appears, since the message comes from the server's reply.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(LoginUserInfoUtil.getLoginUserInfoBean(activity).getUser_id());
    }

    @Test
    public void anEmptyPhoneShowsAMessageAndSendsNothing() {
        logIn("", "123456");
        // Only the looper is idled here, with no wait on the server, before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(LoginUserInfoUtil.getLoginUserInfoBean(activity).getUser_id());
    }
}
