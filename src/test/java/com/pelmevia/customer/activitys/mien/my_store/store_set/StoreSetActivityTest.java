/*
 * Tests shop 1's store settings screen, opened from the management dashboard. One test edits the
 * name, opening time, logo and banners, saves, and reads shop 1 back from the test server. The
 * other shows that a blank name is refused with a toast while the screen stays open. The pickTime
 * helper walks the time dialog's view tree by child index to set the hour and minute wheels.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreManagementActivity;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreSetActivityTest {
    private StoreSetActivity activity;

    /** The owner of shop 1 opens the settings from the dashboard's row. */
    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        Robolectric.setupActivity(StoreManagementActivity.class)
                .findViewById(R.id.activity_store_management_store_set_rl).performClick();
        activity = Robolectric.buildActivity(StoreSetActivity.class, Shopper.nextStarted()).setup().get();
    }

    /** Sets the time picker's wheels (hours, minutes) and confirms. */
    private void pickTime(int row, int hour, int minute) {
        activity.findViewById(row).performClick();
        // Child positions are fixed: the content's first child is the picker, the picker's second
        // child holds the hour and minute NumberPickers, and its third child is the confirm
        // button. A change to the dialog's layout breaks this helper.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) content.getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(hour);
        ((NumberPicker) wheels.getChildAt(1)).setValue(minute);
        picker.getChildAt(2).performClick();
    }

    @Test
    public void aNewNameHoursLogoAndBannerAreSaved() {
        EditText name = activity.findViewById(R.id.activity_store_set_store_name_edt);
        assertEquals("蜀香面馆", name.getText().toString());
        name.setText("蜀香面馆(春熙店)");
        // Hour 8 and minute 30 come back as the stored business_start 08:30, zero-padded.
        pickTime(R.id.activity_store_set_start_time_ll, 8, 30);
        activity.findViewById(R.id.activity_store_set_logo_rl).performClick();
        // The logo row starts a picture pick, which pickPictures answers.
        Shopper.pickPictures(activity);
        // The shop's two banners are fetched, then an empty slot adds a third.
        GridView banners = activity.findViewById(R.id.activity_store_set_banner_gv);
        // The adapter stays null until the banners arrive, and the null check guards against that
        // before counting.
        TestServer.await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // Clicking position 2, the empty slot, starts another picture pick. After saving, the
        // record holds 3 banners.
        banners.performItemClick(banners.getAdapter().getView(2, null, banners), 2, 0);
        Shopper.pickPictures(activity);
        activity.findViewById(R.id.activity_store_set_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        JsonObject shop = Shopper.record("shops", "shop_id", "1");
        assertEquals("蜀香面馆(春熙店)", shop.get("name").getAsString());
        assertEquals("08:30", shop.get("business_start").getAsString());
        // The logo only has to differ from the placeholder URL; the uploaded address itself is not
        // fixed.
        assertNotEquals("http://www.app.example/static/placeholder.png", shop.get("logo").getAsString());
        assertEquals(3, shop.getAsJsonArray("banner").size());
    }

    @Test
    public void anEmptyNameIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_store_set_store_name_edt)).setText(" ");
        // The name was set to a single space, so the check must trim before testing for emptiness,
        // or this test would fail.
        activity.findViewById(R.id.activity_store_set_ok_btn).performClick();
        assertEquals("请填写店铺名称", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
