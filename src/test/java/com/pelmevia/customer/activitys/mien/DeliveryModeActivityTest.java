/*
 * Picks the self-pickup option on the delivery mode screen, confirms it, and checks the result
 * code and the label handed back. Nothing waits on the server, since the choice goes back straight
 * from the two clicks. The teardown closes the activity.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Picking a delivery mode hands its label back. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryModeActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void thePickedModeIsHandedBack() {
        Member.logIn("1");
        DeliveryModeActivity activity = Shopper.open(DeliveryModeActivity.class);
        activity.findViewById(R.id.activity_delivery_mode_fetching_rb).performClick();
        activity.findViewById(R.id.activity_delivery_mode_ok_btn).performClick();
        // Robolectric's shadow records the result set by the screen, since no calling activity is
        // there to receive it.
        assertEquals(345, shadowOf(activity).getResultCode());
        assertEquals("自行取件", shadowOf(activity).getResultIntent().getStringExtra("delivery"));
    }
}
