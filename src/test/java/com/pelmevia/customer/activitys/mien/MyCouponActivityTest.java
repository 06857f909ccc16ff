/*
 * Opens the coupon list for seed user 1 with isCheck "0" and a city. It waits for a coupon's
 * condition text to appear, then checks that the checkbox for picking a coupon is hidden. The
 * teardown closes the opened activity.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's coupons, as the mine tab opens the list. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theUsersCouponsAreListed() {
        Member.logIn("1");
        MyCouponActivity activity = Shopper.open(MyCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCouponActivity.class).putExtra("isCheck", "0").putExtra("city", "成都市"));
        View list = activity.findViewById(R.id.activity_my_coupon_lv);
        TestServer.await(() -> Shopper.texts(list).contains("满50元可用"));
        // With isCheck "0" the test expects the coupons to be listed without the checkbox used for
        // picking one.
        assertEquals(View.GONE, activity.findViewById(R.id.checkbox_coupon).getVisibility());
    }
}
