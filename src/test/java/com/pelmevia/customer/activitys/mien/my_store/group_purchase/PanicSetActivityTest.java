/*
 * Checks the panic-buy set-up form for goods_id 3, the same form that GroupBuyingActivityTest
 * reaches from its first tab. One test fills every field and reads the new groups record back by
 * its price. The other enters a zero price and expects a refusal.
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

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PanicSetActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private PanicSetActivity activity;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanicSetActivity.class).putExtra("goods_id", "3");
        activity = Shopper.open(PanicSetActivity.class, intent);
    }

    @Test
    public void theFilledFormStartsAPanicBuyOfTheGoods() {
        ((EditText) activity.findViewById(R.id.activity_panic_set_price_edt)).setText("8.8");
        ((EditText) activity.findViewById(R.id.activity_panic_set_num_edt)).setText("20");
        // Choosing the close option is what makes the saved is_return 2 instead of the 1 that the
        // group form saves when left untouched.
        activity.findViewById(R.id.activity_panic_set_close_rb).performClick();
        activity.findViewById(R.id.activity_panic_set_time_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        activity.findViewById(R.id.activity_panic_set_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        // The price 8.8 is stored as 8.80, the two-decimal form the lookup uses.
        JsonObject grab = Shopper.record("groups", "group_price", "8.80");
        // Panic buys share the groups records with group buys and differ from them only by the
        // type grab.
        assertEquals("grab", grab.get("type").getAsString());
        assertEquals("3", grab.get("goods_id").getAsString());
        assertEquals("20", grab.get("stock").getAsString());
        assertEquals("2", grab.get("is_return").getAsString());
        // The picker was submitted unchanged, so the end date is today in the ISO form that
        // LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), grab.get("end_time").getAsString());
    }

    @Test
    public void aZeroPriceIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_panic_set_price_edt)).setText("0");
        // Only the price is filled, and the toast shown is the one for a zero price.
        activity.findViewById(R.id.activity_panic_set_ok_btn).performClick();
        assertEquals("抢购价格不能为0", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
