/*
 * Tests AbandonedSiteActivity's address list against the test server. Most tests reset the
 * server's data, log the seed user in and open the screen with a "from" extra naming the caller.
 * They then act on rows and check both the list and the server's addresses records through
 * Shopper.record. The caller changes what a tap does: from shop_detail, a row tap finishes with a
 * result carrying the picked UserAddressBean. Shopper.closeAll destroys the opened screens after
 * each test.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.business.UserService;
import com.pelmevia.server.TestServer;

import cz.msebera.android.httpclient.Header;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user's delivery addresses: listed, made the default, deleted, picked. */
@RunWith(RobolectricTestRunner.class)
public class AbandonedSiteActivityTest {
    private AbandonedSiteActivity activity;
    private ListView list;

    @After
    public void close() {
        Shopper.closeAll();
    }

    /** Opens the list as the screen named in "from" does. */
    private void open(String from) {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(AbandonedSiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AbandonedSiteActivity.class).putExtra("from", from));
        list = activity.findViewById(R.id.activity_abandoned_site_lv);
        // The seed user has two rows here, and the tests index them as row 0 for address id 1 and
        // row 1 for address id 2.
        TestServer.await(() -> list.getChildCount() == 2);
    }

    @Test
    public void aShopsPageGetsThePickedAddressBack() {
        open("shop_detail");
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1062, shadowOf(activity).getResultCode());
        UserAddressBean picked = (UserAddressBean) shadowOf(activity).getResultIntent().getSerializableExtra("address_bean");
        assertEquals("2", picked.getUser_address_id());
    }

    @Test
    public void theUsersAddressesShow() {
        open("UserDataActivity");
        assertEquals("张小花", ((TextView) list.getChildAt(0).findViewById(R.id.item_address_list_name_tv)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.item_address_list_address_tv)).getText().toString().contains("宽窄巷子"));
    }

    @Test
    public void checkingAnAddressMakesItTheDefault() {
        open("UserDataActivity");
        list.getChildAt(1).findViewById(R.id.item_address_list_default_check).performClick();
        // Success is judged on the server's records. The checked address 2 gets is_default 1 and
        // address 1 drops to 0, so only one address is the default.
        TestServer.await(() -> "1".equals(Shopper.record("addresses", "user_address_id", "2").get("is_default").getAsString()));
        assertEquals("0", Shopper.record("addresses", "user_address_id", "1").get("is_default").getAsString());
        // Redrawing the rows sends no second request.
        TestServer.settle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void checkingARowAfterTheListGrewShorterMakesItTheDefault() {
        TestServer.reset();
        Shopper.logIn();
        // A third address for user 1 is added directly through UserService with handlers that do
        // nothing. The await on the server's record is what tells the test the address has
        // arrived.
        UserService.address(RuntimeEnvironment.getApplication(), "1", "", "李四", "13900000000", "成都市武侯区", "5号", "30.64", "104.04",
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
        TestServer.await(() -> Shopper.record("addresses", "consignee", "李四") != null);
        activity = Shopper.open(AbandonedSiteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AbandonedSiteActivity.class).putExtra("from", "UserDataActivity"));
        list = activity.findViewById(R.id.activity_abandoned_site_lv);
        // The new address is the third row, at index 2.
        TestServer.await(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.item_address_list_default_check).performClick();
        TestServer.await(() -> "1".equals(Shopper.record("addresses", "consignee", "李四").get("is_default").getAsString()));
        // Deleting row 0 leaves two rows, with address 2 now at index 0. Checking that new row 0
        // must change address 2, so the row acts on the current list and not on positions from the
        // longer one.
        list.getChildAt(0).findViewById(R.id.item_address_list_dustbin_ll).performClick();
        TestServer.await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.item_address_list_default_check).performClick();
        TestServer.await(() -> "1".equals(Shopper.record("addresses", "user_address_id", "2").get("is_default").getAsString()));
    }

    @Test
    public void deletingAnAddressTakesItOffTheServerAndTheList() {
        open("UserDataActivity");
        list.getChildAt(1).findViewById(R.id.item_address_list_dustbin_ll).performClick();
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals(null, Shopper.record("addresses", "user_address_id", "2"));
    }

    @Test
    public void backAfterDeletingEveryAddressHandsNoneBack() {
        open("shop_detail");
        // Both rows are deleted one after the other, each deletion waited for, until the screen's
        // no-address panel shows.
        list.getChildAt(1).findViewById(R.id.item_address_list_dustbin_ll).performClick();
        TestServer.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.item_address_list_dustbin_ll).performClick();
        TestServer.await(() -> activity.findViewById(R.id.activity_abandoned_site_no_address_rl).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.title_back_img).performClick();
        assertTrue(activity.isFinishing());
        // With no address left, back leaves RESULT_CANCELED, so the shop page gets no address
        // back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void backClosesTheListForAnyCaller() {
        open(null);
        // The back key goes straight to onKeyDown with a null "from" extra, and the screen must
        // still finish.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
