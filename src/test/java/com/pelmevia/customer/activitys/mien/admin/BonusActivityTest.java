/*
 * Tests BonusActivity. Setup calls SignIn.as("4"), opens the screen and waits until the proportion
 * field is filled, so both tests start from loaded values. One test checks the shown 10 and the
 * points total, saves 50 and reads the settings record back. The other types 101 and expects a
 * toast with the field cleared.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.widget.EditText;
import android.widget.TextView;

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

import static com.pelmevia.customer.Shopper.record;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BonusActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private BonusActivity bonus;
    private EditText proportion;

    @Before
    public void open() {
        SignIn.as("4");
        bonus = Shopper.open(BonusActivity.class);
        proportion = bonus.findViewById(R.id.activity_bonus_proportion_edt);
        // Both tests rely on this wait, since the proportion field could otherwise still be empty
        // when they read or overwrite it.
        TestServer.await(() -> proportion.getText().length() > 0);
    }

    @Test
    public void theDividendShowsAndANewPercentageIsStored() {
        assertEquals("10", proportion.getText().toString());
        // Every user's points: 120 + 40 + 15 + 30.
        assertEquals("205分", ((TextView) bonus.findViewById(R.id.activity_bonus_integral_tv)).getText().toString());
        proportion.setText("50");
        bonus.findViewById(R.id.activity_bonus_ok_btn).performClick();
        TestServer.await(bonus::isFinishing);
        assertEquals("50", record("settings", "bonus_proportion", "50").get("bonus_proportion").getAsString());
    }

    @Test
    public void aPercentageOverAHundredIsWipedWithAMessage() {
        // Only setText is called, so the 0-100 check and the clearing are expected on the text
        // change itself, with no button press.
        proportion.setText("101");
        assertEquals("请输入0-100的整数", ShadowToast.getTextOfLatestToast());
        assertEquals("", proportion.getText().toString());
    }
}
