/*
 * Checks that sharing the app opens the platform panel. With member "1" logged in, the test waits
 * for the share button to become enabled, clicks it, and finds the panel in the popup through
 * Shopper.inPopup.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app: the share panel opens once the download address is known. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theSharePanelOpens() {
        Member.logIn("1");
        ShareActivity activity = Shopper.open(ShareActivity.class);
        View share = activity.findViewById(R.id.activity_share_btn);
        // Clicking before the button is enabled would not open the panel, so the test polls
        // isEnabled.
        TestServer.await(share::isEnabled);
        share.performClick();
        assertEquals(View.VISIBLE, Shopper.inPopup(R.id.share_platforms_ll).getVisibility());
    }
}
