/*
 * Exercises the pay-password form against a reset test server, with user "5" logged in and no pay
 * password yet. The enter helper fills both fields and presses ok. One test checks that a matching
 * pair is stored both on the server and in the locally saved login info. The other checks that a
 * mismatch is refused with a toast and nothing is stored.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting the pay password that paying from the balance asks for. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordActivityTest {
    private PayPasswordActivity activity;

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void open() {
        TestServer.reset();
        // The login JSON starts the pay password empty, which the refusal test later checks is
        // still the stored value.
        Shopper.logIn("{\"user_id\":\"5\",\"pay_password\":\"\"}");
        activity = Shopper.open(PayPasswordActivity.class);
    }

    /**
     * Fills the password and its repeat, then clicks ok, so every check in the activity sees both
     * values.
     */
    private void enter(String password, String again) {
        ((EditText) activity.findViewById(R.id.activity_pay_password_edt)).setText(password);
        ((EditText) activity.findViewById(R.id.activity_pay_password_again_edt)).setText(again);
        activity.findViewById(R.id.activity_pay_password_ok_btn).performClick();
    }

    @Test
    public void theServerAndTheSavedUserKeepThePayPassword() {
        enter("135790", "135790");
        TestServer.await(activity::isFinishing);
        assertEquals("135790", Shopper.record("users", "user_id", "5").get("pay_password").getAsString());
        // The local copy is checked as well, so saving only on the server would fail this test.
        assertEquals("135790", LoginUserInfoUtil.getLoginUserInfoBean(activity).getPay_password());
    }

    @Test
    public void twoDifferentEntriesAreRefused() {
        enter("135790", "135791");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Asserted without any wait: the refusal happens on the click itself, before any request
        // could change the record.
        assertEquals("", Shopper.record("users", "user_id", "5").get("pay_password").getAsString());
    }
}
