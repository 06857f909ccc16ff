/*
 * Drives shop 1's delivery settings screen under Robolectric. Setup reaches the screen through the
 * store settings row and waits for the saved values to load. The first test edits fields, saves,
 * and reads shop 1's record back from the test server. The second shows that an open express with
 * a blank name is refused. The third reaches the screen from the goods import form and checks that
 * its own-delivery fields return to that form as a JSON result.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.customer.activitys.mien.my_store.goods_set.ImportGoodsActivity;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DistributionSettingsActivityTest {
    private DistributionSettingsActivity activity;

    /** The owner of shop 1 opens the delivery settings from the shop's settings; what is saved shows. */
    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        Robolectric.setupActivity(StoreSetActivity.class).findViewById(R.id.activity_store_set_send_rl).performClick();
        // The intent that the settings row started is replayed here, so the screen gets the same
        // extras the real navigation passes.
        activity = Robolectric.buildActivity(DistributionSettingsActivity.class, Shopper.nextStarted()).setup().get();
        // The express range arrives from the server asynchronously, so the wait comes first. The
        // assertions on the remaining fields run only once this field holds its saved value.
        TestServer.await(() -> "成都市内".equals(text(R.id.activity_distribution_settings_express1_range_edt)));
        assertEquals("8", text(R.id.activity_distribution_settings_express1_fee_edt));
        assertEquals("顺丰速运", text(R.id.activity_distribution_settings_express1_name_edt));
        assertTrue(((RadioButton) activity.findViewById(R.id.activity_distribution_settings_send_open_rb)).isChecked());
        assertEquals("5", text(R.id.activity_distribution_settings_distribution_edt));
        assertEquals("3", text(R.id.activity_distribution_settings_fee_edt));
    }

    /**
     * Reads an EditText's current text by id. Any other view type with that id would throw
     * ClassCastException at the cast.
     */
    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aChangedExpressFeeAndOwnDeliveryAreSaved() {
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_express1_fee_edt)).setText("10");
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_distribution_edt)).setText("8");
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_fee_edt)).setText("4");
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_time_edt)).setText("10:00-21:00");
        // Only the fee, delivery range, price and time are edited. The express name and the open
        // switch keep their loaded values, and the saved record is expected to show them
        // unchanged.
        activity.findViewById(R.id.activity_distribution_settings_ok_btn).performClick();
        // The record is read only after the screen finishes, so the check sees what the save sent
        // to the server.
        TestServer.await(activity::isFinishing);
        // The saved settings sit under deliver in shop 1's record. The distribution field's 8
        // comes back as deliver_range, the fee field's 4 as deliver_price and 10:00-21:00 as
        // deliver_time, with is_deliver 1.
        JsonObject deliver = Shopper.record("shops", "shop_id", "1").getAsJsonObject("deliver");
        assertEquals("1", deliver.get("is_deliver").getAsString());
        assertEquals("8", deliver.get("deliver_range").getAsString());
        assertEquals("4", deliver.get("deliver_price").getAsString());
        assertEquals("10:00-21:00", deliver.get("deliver_time").getAsString());
        // Express entries sit in the other array. Its first element holds express1's switch, the
        // loaded name, and the typed fee 10 as price.
        JsonObject express = deliver.getAsJsonArray("other").get(0).getAsJsonObject();
        assertEquals("1", express.get("is_switch").getAsString());
        assertEquals("顺丰速运", express.get("name").getAsString());
        assertEquals("10", express.get("price").getAsString());
    }

    @Test
    public void anOpenExpressWithoutANameIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_express1_name_edt)).setText("");
        // The refusal is triggered by clearing the name while the express stays switched on. The
        // toast is checked and the screen must stay open.
        activity.findViewById(R.id.activity_distribution_settings_ok_btn).performClick();
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** In the goods import, the own delivery typed here goes back to the import form. */
    @Test
    public void theImportGetsTheTypedOwnDelivery() {
        // Setup has already opened a settings screen from the store settings. This test replaces
        // it with one started from the import form's delivery row.
        ImportGoodsActivity goods = Shopper.open(ImportGoodsActivity.class);
        goods.findViewById(R.id.activity_import_goods_distribution_rl).performClick();
        Intent started = Shopper.nextStarted();
        activity = Robolectric.buildActivity(DistributionSettingsActivity.class, started).setup().get();
        // The import path loads the same saved delivery range, 5, before anything is edited.
        TestServer.await(() -> "5".equals(text(R.id.activity_distribution_settings_distribution_edt)));
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_distribution_edt)).setText("8");
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_fee_edt)).setText("4");
        ((EditText) activity.findViewById(R.id.activity_distribution_settings_time_edt)).setText("30分钟");
        activity.findViewById(R.id.activity_distribution_settings_ok_btn).performClick();
        // The result code and intent set by the settings screen are handed to the import form by
        // hand, with the original started intent as the request.
        shadowOf(goods).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Shopper.closeAll();
        // The import form keeps the result as a JSON string in its deliver field, which is parsed
        // here. The value 30分钟 shows that deliver_time passes through as free text.
        JsonObject deliver = JsonParser.parseString(goods.deliver).getAsJsonObject();
        assertEquals("1", deliver.get("is_deliver").getAsString());
        assertEquals("8", deliver.get("deliver_range").getAsString());
        assertEquals("4", deliver.get("deliver_price").getAsString());
        assertEquals("30分钟", deliver.get("deliver_time").getAsString());
    }
}
