/*
 * Robolectric tests open the coupon centre with the intent Screens.fromHome builds for the home
 * tab's coupon section, and wait until its list has an adapter. One test logs in and takes the
 * third coupon twice, checking the stored user_coupons record and both toasts. The other test
 * leaves nobody logged in.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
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
public class CouponsActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    private ListView list;

    /** Opens the coupon centre as the home tab's coupon section does and waits for its list. */
    private void open() {
        CouponsActivity activity = Shopper.open(CouponsActivity.class, Screens.fromHome(R.id.coupon_main));
        list = activity.findViewById(R.id.activity_coupons_lv);
        TestServer.await(() -> list.getAdapter() != null);
    }

    private String text(int position, int id) {
        // Reads a TextView from the row that Screens.row returns for position.
        return ((TextView) Screens.row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void takingACouponStoresItAndTakingItAgainGetsTheServersRefusal() {
        Shopper.logIn();
        open();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("鲜果时光", text(2, R.id.item_coupons_coupon_name_tv));
        assertEquals("8.00", text(2, R.id.item_coupons_coupon_money_tv));
        assertEquals("满60元可用", text(2, R.id.item_coupons_coupon_tiaojian_tv));

        Shopper.tap(list, 2);
        // Taking a coupon is answered asynchronously, so the test waits for any toast before
        // comparing.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // Row 2 is coupon 3, stored for user 1.
        assertTrue(TestServer.holds("user_coupons").toString()
                .contains("\"user_id\":\"1\",\"coupon_id\":\"3\""));

        // Clearing the toasts makes the next await wait for the second answer, instead of
        // returning at once on the first toast.
        ShadowToast.reset();
        Shopper.tap(list, 2);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nobodyLoggedInIsAskedToLogIn() {
        open();
        Shopper.tap(list, 0);
        // No await here: the prompt appears on the tap itself.
        assertEquals("未登录，请先登录", ShadowToast.getTextOfLatestToast());
    }
}
