/*
 * Checks the group-buy set-up form for goods_id 3. One test fills the price and count, confirms
 * the date picker and reads the new groups record back by its price. The other skips the date and
 * expects a refusal.
 */
package com.pelmevia.customer.activitys.mien.my_store.group_purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupSetActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private GroupSetActivity activity;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSetActivity.class).putExtra("goods_id", "3");
        activity = Shopper.open(GroupSetActivity.class, intent);
    }

    @Test
    public void theFilledFormStartsAGroupBuyOfTheGoods() {
        ((EditText) activity.findViewById(R.id.activity_group_set_price_edt)).setText("7.5");
        ((EditText) activity.findViewById(R.id.activity_group_set_num_edt)).setText("30");
        activity.findViewById(R.id.activity_group_set_time_rl).performClick();
        // The picker opens as a dialog, and submitting it unchanged accepts the date it already
        // shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        activity.findViewById(R.id.activity_group_set_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        // The price typed as 7.5 is stored with two decimals, so the record is found under 7.50.
        JsonObject group = Shopper.record("groups", "group_price", "7.50");
        assertEquals("group", group.get("type").getAsString());
        assertEquals("30", group.get("stock").getAsString());
        // No return option is touched here and the record holds is_return 1, whereas
        // PanicSetActivityTest presses its close option and gets 2.
        assertEquals("1", group.get("is_return").getAsString());
    }

    @Test
    public void aMissingEndDateIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_group_set_price_edt)).setText("7.5");
        ((EditText) activity.findViewById(R.id.activity_group_set_num_edt)).setText("30");
        // The price and count are valid, so the missing end date is the only reason left to
        // refuse.
        activity.findViewById(R.id.activity_group_set_ok_btn).performClick();
        assertEquals("请填写结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
