/*
 * Checks that ManagerExamineActivity shows applicant 8's name and education and hides the mail
 * row, and that its two buttons start the next screens. The OK button's intent must target
 * ManagerShopExamineActivity, with from set to ManagerExamineActivity and a serialized
 * RegionalDetailsBean for user 8 carrying two shop ids. The cancel button's intent must target
 * GroundsRefusalActivity.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.customer.entitys.RegionalDetailsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManagerExamineActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void signIn() {
        SignIn.as("4");
    }

    @Test
    public void theApplicantsDetailsShowAndTheButtonsHandThemOn() {
        ManagerExamineActivity examine = ExamineScreen.open("8");
        assertEquals("周申请", ((TextView) examine.findViewById(R.id.activity_manager_examine_name_tv)).getText().toString());
        assertEquals("本科", ((TextView) examine.findViewById(R.id.activity_manager_examine_highest_education_tv)).getText().toString());
        assertEquals(View.GONE, examine.findViewById(R.id.activity_manager_examine_mail_rl).getVisibility());

        examine.findViewById(R.id.activity_manager_examine_ok_btn).performClick();
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so the later
        // cancel check sees only the intent its own click started.
        Intent approve = shadowOf(examine).getNextStartedActivity();
        assertEquals(ManagerShopExamineActivity.class.getName(), approve.getComponent().getClassName());
        assertEquals("ManagerExamineActivity", approve.getStringExtra("from"));
        RegionalDetailsBean details = (RegionalDetailsBean) approve.getSerializableExtra("regionalDetails");
        assertEquals("8", details.getUser_id());
        // The two shop ids match the two rows that ManagerShopExamineActivityTest expects when it
        // opens that screen with this same intent.
        assertEquals(2, details.getShop_id().size());
        examine.findViewById(R.id.activity_manager_examine_cancel_btn).performClick();
        assertEquals(GroundsRefusalActivity.class.getName(), shadowOf(examine).getNextStartedActivity().getComponent().getClassName());
    }
}
