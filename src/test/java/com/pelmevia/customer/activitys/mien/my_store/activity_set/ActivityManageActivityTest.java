/*
 * Opens the activity management screen from its dashboard row and checks that its two rows start,
 * in order, publishing a new activity and the list of published ones.
 */
package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import static org.junit.Assert.assertEquals;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityManageActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theRowsOpenPublishingAndThePublishedList() {
        StoreOwner.logIn("13800000002");
        ActivityManageActivity activity = Shopper.open(ActivityManageActivity.class, StoreOwner.fromStore(R.id.activity_store_management_store_activity_rl, ActivityManageActivity.class));
        activity.findViewById(R.id.activity_manage_release_rl).performClick();
        // Each tap's started intent is checked before the next tap, so the two rows' screens can't
        // be mistaken for each other.
        assertEquals(ActivityReleaseActivity.class.getName(), Shopper.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.activity_manage_released_rl).performClick();
        assertEquals(ActivityListActivity.class.getName(), Shopper.nextStarted().getComponent().getClassName());
    }
}
