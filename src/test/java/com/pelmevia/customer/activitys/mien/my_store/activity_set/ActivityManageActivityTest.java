package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import static org.junit.Assert.assertEquals;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityManageActivityTest {
    @Test
    public void theRowsOpenPublishingAndThePublishedList() {
        StoreOwner.logIn("13800000002");
        ActivityManageActivity activity = Robolectric.setupActivity(ActivityManageActivity.class);
        activity.findViewById(R.id.activity_manage_release_rl).performClick();
        assertEquals(ActivityReleaseActivity.class.getName(), StoreOwner.nextStarted().getComponent().getClassName());
        activity.findViewById(R.id.activity_manage_released_rl).performClick();
        assertEquals(ActivityListActivity.class.getName(), StoreOwner.nextStarted().getComponent().getClassName());
    }
}
