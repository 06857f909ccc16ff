/*
 * Drives the points settings screen under Robolectric. After SignIn.as("4") it opens
 * AdminIntegralActivity and checks that the validity and first floor fields load as 30 and 10. It
 * then types 60 and 5 and presses OK. Once the activity is finishing, it reads the settings record
 * whose share_integral_validity is 60 and checks that first_floor was stored as 5.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelmevia.customer.Shopper.record;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdminIntegralActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void thePointsSettingsShowAndSavedOnesAreStored() {
        SignIn.as("4");
        AdminIntegralActivity points = Shopper.open(AdminIntegralActivity.class);
        EditText validity = points.findViewById(R.id.activity_admin_integral_share_integral_validity_tv);
        EditText firstFloor = points.findViewById(R.id.activity_admin_integral_first_floor_tv);
        // Awaiting a non-empty validity field keeps the equality checks from running before the
        // loaded settings reach the view.
        TestServer.await(() -> validity.getText().length() > 0);
        assertEquals("30", validity.getText().toString());
        assertEquals("10", firstFloor.getText().toString());
        validity.setText("60");
        firstFloor.setText("5");
        points.findViewById(R.id.activity_admin_integral_ok_btn).performClick();
        TestServer.await(points::isFinishing);
        assertEquals("5", record("settings", "share_integral_validity", "60").get("first_floor").getAsString());
    }
}
