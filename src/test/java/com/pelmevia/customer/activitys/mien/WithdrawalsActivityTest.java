/*
 * Opens the withdrawal page with no login and no server wait. It checks only that the content
 * frame received a layout, so activity creation must complete without throwing.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.pelmevia.customer.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The balance withdrawal page shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void thePageShows() {
        WithdrawalsActivity activity = Shopper.open(WithdrawalsActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildCount() > 0);
    }
}
