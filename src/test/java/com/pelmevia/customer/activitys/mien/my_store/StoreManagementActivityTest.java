/*
 * Opens shop 1's owner dashboard and checks two things: the unread-chat marker becomes visible
 * once the server answers, and the settings row starts the shop settings screen.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.store_set.StoreSetActivity;
import com.pelmevia.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreManagementActivityTest {
    /** The owner's unread chat shows the red point; the settings row opens the shop's settings. */
    @Test
    public void theDashboardMarksUnreadChatsAndOpensTheSettings() {
        StoreOwner.logIn("13800000002");
        StoreManagementActivity activity = Robolectric.setupActivity(StoreManagementActivity.class);
        View point = activity.findViewById(R.id.activity_store_management_red_point);
        // The marker depends on the server's answer, so its visibility is awaited rather than read
        // once.
        TestServer.await(() -> point.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.activity_store_management_store_set_rl).performClick();
        // Only the started intent is checked; the settings screen itself is never opened.
        assertEquals(StoreSetActivity.class.getName(), Shopper.nextStarted().getComponent().getClassName());
    }
}
