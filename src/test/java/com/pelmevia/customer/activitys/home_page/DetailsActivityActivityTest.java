/*
 * Robolectric tests open a promotion's details by activity_id, using an intent prepared by
 * Screens.near. They check its name, address and distance, the closing on an unknown id, and the
 * navigation button. Content comes from the server, so the tests wait for the name before reading
 * anything.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    /** Opens an activity as the promotions list does. */
    private DetailsActivityActivity open(String activityId) {
        // Screens.near prepares the intent first, and the activity_id extra is added to it
        // afterwards.
        return Shopper.open(DetailsActivityActivity.class, Screens.near(new Intent()).putExtra("activity_id", activityId));
    }

    @Test
    public void showsTheActivityAndHowFarItIs() {
        DetailsActivityActivity activity = open("2");
        TextView name = activity.findViewById(R.id.activity_details_activity_name_tv);
        TestServer.await(() -> name.length() > 0);
        assertEquals("草莓季 买二送一", name.getText().toString());
        assertEquals("成都市青羊区人民中路二段8号",
                ((TextView) activity.findViewById(R.id.activity_details_activity_address_tv)).getText().toString());
        // The distance text is compared exactly, including its two decimals and upper-case unit.
        assertEquals("1.57KM",
                ((TextView) activity.findViewById(R.id.activity_details_activity_distance_tv)).getText().toString());
    }

    @Test
    public void anActivityTheServerDoesNotKnowShowsItsMessageAndCloses() {
        DetailsActivityActivity activity = open("99");
        // For an unknown id the screen shows the server's message and finishes, so finishing is
        // awaited before the toast is read.
        TestServer.await(activity::isFinishing);
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWayThereWithoutTheMapAppSaysSoAndOpensTheStore() {
        DetailsActivityActivity activity = open("2");
        TextView name = activity.findViewById(R.id.activity_details_activity_name_tv);
        // Navigation is clicked only after the name shows, so the place data is already loaded.
        TestServer.await(() -> name.length() > 0);
        activity.findViewById(R.id.activity_details_activity_navigation_tv).performClick();
        assertEquals("您尚未安装百度地图", ShadowToast.getTextOfLatestToast());
        // With the map app absent, the screen starts an intent whose data begins with the market
        // details prefix. The test reads it through Shopper.nextStarted.
        assertTrue(Shopper.nextStarted().getData().toString().startsWith("market://details"));
    }
}
