/*
 * Checks linking another account to the shop as its clerk, with the screen opened from the
 * sub-account menu's relation row. link types a phone number and presses OK. The tests cover
 * linking a customer's account, refusing another shop's owner with a failure dialog, and refusing
 * a number that is too short.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.customer.dialogs.AssociationFailureDialog;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssociateAccountActivityTest {
    private AssociateAccountActivity activity;

    /** The owner of shop 1 opens the linking screen from the sub-account menu. */
    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        Robolectric.setupActivity(AccountManagementActivity.class)
                .findViewById(R.id.activity_account_management_relation_rl).performClick();
        // The screen is built from the intent the menu started, so it carries the menu's extras.
        activity = Robolectric.buildActivity(AssociateAccountActivity.class, Shopper.nextStarted()).setup().get();
    }

    private void link(String account) {
        ((EditText) activity.findViewById(R.id.activity_associate_account_account_edt)).setText(account);
        activity.findViewById(R.id.activity_associate_account_ok_btn).performClick();
    }

    @Test
    public void aCustomersAccountBecomesTheShopsClerk() {
        link("13800000005");
        TestServer.await(activity::isFinishing);
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        // clerk_of holds the id of the shop the account now works for, here shop 1.
        assertEquals("1", Shopper.record("users", "phone", "13800000005").get("clerk_of").getAsString());
    }

    @Test
    public void anotherShopsOwnerCannotBeLinked() {
        link("13800000006");
        // The failure dialog appears only after the server refuses, so the test waits until it is
        // the latest dialog.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AssociationFailureDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // The refused account gains no clerk_of field at all.
        assertFalse(Shopper.record("users", "phone", "13800000006").has("clerk_of"));
    }

    @Test
    public void aShortNumberIsRefused() {
        // Ten digits, one fewer than the accounts the other tests link.
        link("1380000000");
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
    }
}
