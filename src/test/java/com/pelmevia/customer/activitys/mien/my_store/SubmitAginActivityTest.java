/*
 * Follows a refused applicant, user 10, from the screen showing the reviewer's reason through a
 * fresh application sent with OpenStoreActivityTest.apply, then checks the stored shops.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubmitAginActivityTest {
    /** A refused applicant sees the reviewer's reason and applies again; the new application waits. */
    @Test
    public void aRefusedApplicantSeesTheReasonAndAppliesAgain() {
        StoreOwner.logIn("13800000010");
        // The screen is started the way the shop flow starts it, with from set to shop.
        SubmitAginActivity refused = Robolectric.buildActivity(SubmitAginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubmitAginActivity.class).putExtra("from", "shop"))
                .setup().get();
        assertEquals("营业执照照片不清晰",
                ((TextView) refused.findViewById(R.id.activity_submit_agin_reason_tv)).getText().toString());
        refused.findViewById(R.id.activity_submit_agin_submit_btn).performClick();
        // The resubmit button starts the application form, which is built here from that very
        // intent.
        OpenStoreActivity form = Robolectric.buildActivity(OpenStoreActivity.class, Shopper.nextStarted()).setup().get();
        OpenStoreActivityTest.apply(form, "郑家饺子馆");
        // No shop keeps the refused application's old name after the new one is sent. The new row
        // belongs to user 10 and waits for review.
        assertNull(Shopper.record("shops", "name", "郑家小馆"));
        JsonObject shop = Shopper.record("shops", "name", "郑家饺子馆");
        assertEquals("10", shop.get("user_id").getAsString());
        assertEquals("1", shop.get("is_check").getAsString());
    }
}
