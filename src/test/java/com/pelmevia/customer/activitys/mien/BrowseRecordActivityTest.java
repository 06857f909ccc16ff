/*
 * Opens the browsing history for seed user 1, waits for the list to fill from the server, then
 * checks that two of the seed's goods names appear among the list's texts. The teardown closes the
 * opened activities.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods the user looked at, listed once the position is known. */
@RunWith(RobolectricTestRunner.class)
public class BrowseRecordActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theGoodsLookedAtAreListed() {
        Member.logIn("1");
        BrowseRecordActivity activity = Shopper.open(BrowseRecordActivity.class);
        View list = activity.findViewById(R.id.activity_browse_record_lv);
        // The list fills asynchronously, so await polls until the first name appears; the second
        // name is then read without waiting.
        TestServer.await(() -> Shopper.texts(list).contains("招牌牛肉面"));
        assertTrue(Shopper.texts(list).contains("红油抄手"));
    }
}
