/*
 * Follows the owner from the shop settings to the sub-account menu and on to its note row,
 * building each screen from the intent the one before it started. It checks that the note opens
 * AboutUsActivity with the rebate-agreement title, and with content that, once loaded, contains
 * 月销售额的2%.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountManagementActivityTest {
    /** The sub-account menu, opened from the shop's settings, shows the manager's rebate terms. */
    @Test
    public void theNoteRowShowsTheRebateTerms() {
        StoreOwner.logIn("13800000002");
        Robolectric.setupActivity(StoreSetActivity.class).findViewById(R.id.activity_store_set_son_account_rl).performClick();
        AccountManagementActivity menu = Robolectric.buildActivity(AccountManagementActivity.class,
                Shopper.nextStarted()).setup().get();
        menu.findViewById(R.id.activity_account_management_note_rl).performClick();
        // The title is checked at once without a wait, while the content arrives later and has to
        // be awaited.
        AboutUsActivity note = Robolectric.buildActivity(AboutUsActivity.class, Shopper.nextStarted()).setup().get();
        assertEquals("体验店店长返利协议", ((TextView) note.findViewById(R.id.title_center_text)).getText().toString());
        TextView content = note.findViewById(R.id.activity_about_us_content_tv);
        TestServer.await(() -> content.getText().toString().contains("月销售额的2%"));
    }
}
