package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.common.entity.v3.store.UserAddressBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        TestServer.await(() -> "1".equals(Shopper.record("addresses", "user_address_id", "2").get("is_default").getAsString()));
        assertEquals("0", Shopper.record("addresses", "user_address_id", "1").get("is_default").getAsString());
    }

    @Test
    public void deletingAnAddressTakesItOffTheServerAndTheList() {
        open("UserDataActivity");
        list.getChildAt(1).findViewById(R.id.item_address_list_dustbin_ll).performClick();
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals(null, Shopper.record("addresses", "user_address_id", "2"));
    }
}
