/*
 * Drives the shop owner's coupon form under Robolectric. Each test logs in shop 1's owner and
 * reaches the form through the dashboard row that starts it. It then either fills the form and
 * submits it, or submits it empty. The filled case checks the toast and the coupon row the server
 * stored; the empty case checks that the refusal leaves the form open.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class CouponReleaseActivityTest {
    @After
    public void close() {
        // Closes what Shopper opened during the test, so the next test begins without it.
        Shopper.closeAll();
    }

    private CouponReleaseActivity activity;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        // fromStore also asserts that the dashboard row starts this very screen, so a row wired to
        // another screen fails here rather than later.
        activity = Shopper.open(CouponReleaseActivity.class,
                StoreOwner.fromStore(R.id.activity_store_management_store_sale_rl, CouponReleaseActivity.class));
    }

    @Test
    public void theFilledFormPublishesTheShopsCoupons() {
        ((EditText) activity.findViewById(R.id.activity_coupon_release_fee_edt)).setText("100");
        ((EditText) activity.findViewById(R.id.activity_coupon_release_num_edt)).setText("20");
        ((EditText) activity.findViewById(R.id.activity_coupon_release_full_edt)).setText("50");
        activity.findViewById(R.id.activity_coupon_release_end_time_rl).performClick();
        // The picker is submitted without scrolling, so the end date is its preselected day,
        // today, which is why the record is looked up by today's date below.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        activity.findViewById(R.id.activity_coupon_release_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject coupon = Shopper.record("coupons", "end_time", LocalDate.now().toString());
        assertEquals("1", coupon.get("shop_id").getAsString());
        assertEquals("fixed", coupon.get("type").getAsString());
        // money is derived from the form: a total of 100 split over 20 coupons gives 100 / 20 =
        // 5.00 each.
        assertEquals("5.00", coupon.get("money").getAsString());
        assertEquals("20", coupon.get("total").getAsString());
        assertEquals("50", coupon.get("full_money").getAsString());
        assertEquals("100", coupon.get("total_money").getAsString());
    }

    @Test
    public void anEmptyTotalIsRefused() {
        // Nothing is filled, so the total amount is the first field the form checks and its
        // refusal is the toast shown.
        activity.findViewById(R.id.activity_coupon_release_ok_btn).performClick();
        assertEquals("请填写总金额", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
