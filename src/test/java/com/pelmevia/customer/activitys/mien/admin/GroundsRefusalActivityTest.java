/*
 * Tests GroundsRefusalActivity, opened with the intent that pressing the cancel button on the
 * examine screen of applicant 8 starts. ExamineScreen.tap supplies that intent, so the screen
 * receives the extras the examine screen put there. A filled reason must finish the screen and
 * store is_check 3 with the reason on the application. A blank one must toast, keep the screen
 * open and leave is_check at 1.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.pelmevia.customer.activitys.mien.Held.application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GroundsRefusalActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private GroundsRefusalActivity refusal;

    @Before
    public void open() {
        SignIn.as("4");
        refusal = Shopper.open(GroundsRefusalActivity.class,
                ExamineScreen.tap("8", R.id.activity_manager_examine_cancel_btn));
    }


    @Test
    public void theReasonRefusesTheApplication() {
        ((EditText) refusal.findViewById(R.id.activity_grounds_refusal_input_edt)).setText("所选商家已有区域经理");
        refusal.findViewById(R.id.activity_grounds_refusal_submit_btn).performClick();
        TestServer.await(refusal::isFinishing);
        assertEquals("3", application("8").get("is_check").getAsString());
        assertEquals("所选商家已有区域经理", application("8").get("reason").getAsString());
    }

    @Test
    public void anEmptyReasonIsAskedFor() {
        ((EditText) refusal.findViewById(R.id.activity_grounds_refusal_input_edt)).setText("  ");
        refusal.findViewById(R.id.activity_grounds_refusal_submit_btn).performClick();
        assertEquals("请填写拒绝理由", ShadowToast.getTextOfLatestToast());
        assertFalse(refusal.isFinishing());
        assertEquals("1", application("8").get("is_check").getAsString());
    }
}
