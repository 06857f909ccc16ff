/*
 * Tests publishing a shop activity as shop 1's owner. In the first case the form is filled with a
 * name, dates, details, an address and pictures, then sent and checked against the stored
 * activity. In the second case a form with only a name is refused for its missing start date.
 */
package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.customer.activitys.mien.my_store.store_set.ChoseAddressActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ActivityReleaseActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private ActivityReleaseActivity activity;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        activity = Shopper.open(ActivityReleaseActivity.class);
    }

    @Test
    public void theFilledFormPublishesTheActivity() {
        // The note names the platform's number (System/basic).
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.activity_release_note_tv)).getText().length() > 0);
        ((EditText) activity.findViewById(R.id.activity_release_name_edt)).setText("周末面食节");
        // Both date pickers are submitted at their preselected day, so the stored start and end
        // are both today.
        for (int row : new int[]{R.id.activity_release_start_time_rl, R.id.activity_release_end_time_rl}) {
            activity.findViewById(row).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        }
        ((EditText) activity.findViewById(R.id.activity_release_details_edt)).setText("到店吃面送饮料");
        activity.findViewById(R.id.activity_release_address_rl).performClick();
        Intent chooser = Shopper.nextStarted();
        // The address row starts the address chooser, whose result is then fed back by hand.
        assertEquals(ChoseAddressActivity.class.getName(), chooser.getComponent().getClassName());
        // Returns the chooser's answer under request code 345 with an address and coordinates; the
        // address must be stored exactly as given.
        shadowOf(activity).receiveResult(chooser, 345, new Intent().putExtra("address", "成都市锦江区春熙路12号")
                .putExtra("latitude", 30.659).putExtra("longitude", 104.0702));
        activity.findViewById(R.id.activity_release_img_iv).performClick();
        Shopper.pickPictures(activity);
        GridView pictures = activity.findViewById(R.id.activity_release_details_img_gv);
        // Clicking the grid's first cell, with a view freshly made by its adapter, starts picking
        // one more picture.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Shopper.pickPictures(activity);

        activity.findViewById(R.id.activity_release_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        JsonObject published = Shopper.record("activities", "title", "周末面食节");
        String today = LocalDate.now().toString();
        assertEquals(today, published.get("start_time").getAsString());
        assertEquals(today, published.get("end_time").getAsString());
        assertEquals("成都市锦江区春熙路12号", published.get("address").getAsString());
        // The two pictures picked, from the header image and from the grid, make two banner
        // entries.
        assertEquals(2, published.getAsJsonArray("banner").size());
    }

    @Test
    public void aMissingStartDateIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_release_name_edt)).setText("周末面食节");
        activity.findViewById(R.id.activity_release_ok_btn).performClick();
        // The name is checked before the start date, so with a name filled the start date is what
        // gets refused.
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
