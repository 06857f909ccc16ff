package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's delivery addresses: listed, made the default, deleted. */
@RunWith(RobolectricTestRunner.class)
public class AbandonedSiteActivityTest {
    private ListView list;

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        AbandonedSiteActivity activity = Shopper.open(AbandonedSiteActivity.class);
        list = activity.findViewById(R.id.activity_abandoned_site_lv);
        TestServer.await(() -> list.getChildCount() == 2);
    }

    @Test
    public void theUsersAddressesShow() {
        assertEquals("张小花", ((TextView) list.getChildAt(0).findViewById(R.id.item_address_list_name_tv)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.item_address_list_address_tv)).getText().toString().contains("宽窄巷子"));
    }

    @Test
    public void checkingAnAddressMakesItTheDefault() {
        list.getChildAt(1).findViewById(R.id.item_address_list_default_check).performClick();
        TestServer.await(() -> "1".equals(Shopper.record("addresses", "user_address_id", "2").get("is_default").getAsString()));
        assertEquals("0", Shopper.record("addresses", "user_address_id", "1").get("is_default").getAsString());
    }

    @Test
    public void deletingAnAddressTakesItOffTheServerAndTheList() {
        list.getChildAt(1).findViewById(R.id.item_address_list_dustbin_ll).performClick();
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals(null, Shopper.record("addresses", "user_address_id", "2"));
    }
}
