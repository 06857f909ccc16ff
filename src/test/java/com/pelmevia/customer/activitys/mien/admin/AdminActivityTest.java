/*
 * Tests the admin dashboard for seed user "4", signed in through SignIn.as. The tap helper clicks
 * a row and returns the intent that click started, and screen reduces that intent to its class
 * name. One test walks the rows, checking each target screen and, for goods, the "from" extra. The
 * other follows the coupon row into CouponReleaseActivity, fills and submits the form, and checks
 * the last coupon the server holds.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.customer.activitys.mien.my_store.CouponReleaseActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private AdminActivity dashboard;

    @Before
    public void open() {
        SignIn.as("4");
        dashboard = Shopper.open(AdminActivity.class);
    }

    private Intent tap(int row) {
        dashboard.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap reads its own, and it
        // returns null if the click started nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // A null intent from tap throws a NullPointerException here, so a row that starts nothing
        // makes the test error out.
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        assertEquals(RegionalExamineListActivity.class.getName(), screen(tap(R.id.activity_admin_regional_examine_rl)));
        assertEquals(RegionalManagerListActivity.class.getName(), screen(tap(R.id.activity_admin_regional_manager_rl)));
        assertEquals(BonusActivity.class.getName(), screen(tap(R.id.activity_admin_bonus_rl)));
        assertEquals(RegionalCommissionActivity.class.getName(), screen(tap(R.id.activity_admin_commission_rl)));
        assertEquals(AdminIntegralActivity.class.getName(), screen(tap(R.id.activity_admin_integral_rl)));
        Intent goods = tap(R.id.activity_admin_goods_rl);
        assertEquals(ManagerShopActivity.class.getName(), screen(goods));
        // The goods row opens the shop manager screen, passing "turnover" in the "from" extra.
        assertEquals("turnover", goods.getStringExtra("from"));
    }

    @Test
    public void theCouponRowPublishesPlatformCoupons() {
        Intent release = tap(R.id.activity_admin_coupon_rl);
        assertEquals(CouponReleaseActivity.class.getName(), screen(release));
        // The screen is opened from the recorded intent, so it sees the extras the dashboard set.
        CouponReleaseActivity coupons = Shopper.open(CouponReleaseActivity.class, release);
        ((EditText) coupons.findViewById(R.id.activity_coupon_release_fee_edt)).setText("100");
        ((EditText) coupons.findViewById(R.id.activity_coupon_release_num_edt)).setText("10");
        ((EditText) coupons.findViewById(R.id.activity_coupon_release_full_edt)).setText("50");
        coupons.findViewById(R.id.activity_coupon_release_end_time_rl).performClick();
        // Accepts the picker's default end date without moving it.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        coupons.findViewById(R.id.activity_coupon_release_ok_btn).performClick();
        TestServer.await(coupons::isFinishing);
        JsonArray all = TestServer.holds("coupons");
        // The newest coupon is taken as the last element of the server's coupons table.
        JsonObject last = all.get(all.size() - 1).getAsJsonObject();
        // A coupon published from the dashboard is stored with shop id "0".
        assertEquals("0", last.get("shop_id").getAsString());
        assertEquals("10", last.get("total").getAsString());
        // The typed fee "100" is stored as money "10.00", so the form does not pass that field
        // through verbatim, while total equals the typed count "10".
        assertEquals("10.00", last.get("money").getAsString());
    }
}
