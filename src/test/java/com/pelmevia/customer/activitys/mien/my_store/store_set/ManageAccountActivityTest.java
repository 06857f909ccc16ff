/*
 * Tests the removal of clerk sub-accounts from shop 1. Setup reaches the list through the account
 * management menu and waits for it to load with its single clerk. One test ticks that clerk,
 * deletes it and checks the user record on the server; the other presses delete with nothing
 * ticked.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageAccountActivityTest {
    private ManageAccountActivity activity;
    private ListView list;

    /** The owner of shop 1 opens the sub-accounts from the sub-account menu; its clerk is listed. */
    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        Robolectric.setupActivity(AccountManagementActivity.class)
                .findViewById(R.id.activity_account_management_management_rl).performClick();
        activity = Robolectric.buildActivity(ManageAccountActivity.class, Shopper.nextStarted()).setup().get();
        list = activity.findViewById(R.id.activity_manage_account_lv);
        // The delete button turning visible is the signal that the list has loaded. The row count
        // and the account text are read only after that.
        TestServer.await(() -> activity.findViewById(R.id.activity_manage_account_del_btn).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("13800000007", ((TextView) row.findViewById(R.id.item_son_account_account_tv)).getText().toString());
    }

    @Test
    public void aTickedClerkLeavesTheShop() {
        // Ticking row 0 selects the only listed clerk, account 13800000007, whose record the test
        // then reads as user 7.
        Shopper.tap(list, 0);
        activity.findViewById(R.id.activity_manage_account_del_btn).performClick();
        TestServer.await(activity::isFinishing);
        // Leaving the shop is checked as the clerk_of field disappearing from the user record; the
        // user record itself remains.
        assertFalse(Shopper.record("users", "user_id", "7").has("clerk_of"));
    }

    @Test
    public void deletingWithNoneTickedIsRefused() {
        // With nothing ticked, the button only shows the toast and the activity stays open.
        activity.findViewById(R.id.activity_manage_account_del_btn).performClick();
        assertEquals("请至少选择一个子账号", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
