/*
 * Tests applying for a shop. A customer without one reaches the form through the submit screen,
 * and apply fills every field the form checks and sends it. The filled case checks the screen
 * started afterwards and the shop row stored for review. The other case submits with only a name
 * and expects the refusal about the missing shop type. apply is package-visible so the
 * reapplication test can drive the same form.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.TypeActivity;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenStoreActivityTest {
    private OpenStoreActivity activity;

    /** A customer without a shop opens the form from the store screen's button. */
    @Before
    public void open() {
        // User 5 has no shop yet, and the stored user_id later confirms the new shop belongs to
        // user 5.
        StoreOwner.logIn("13800000005");
        Robolectric.setupActivity(SubmitStoreActivity.class)
                .findViewById(R.id.activity_submit_store_submit_btn).performClick();
        // The form is built from the intent the submit button started, so it runs with whatever
        // extras that screen gave it.
        activity = Robolectric.buildActivity(OpenStoreActivity.class, Shopper.nextStarted()).setup().get();
    }

    /** Fills the whole form (the first shop type, a chosen address, four photos) and sends it. */
    static void apply(OpenStoreActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.activity_open_store_name_edt)).setText(name);
        // The type row is clicked inside the wait, once per check, until a picker with its submit
        // button is shown. This covers shop types that are not loaded yet when the first click
        // happens.
        TestServer.await(() -> activity.findViewById(R.id.activity_open_store_type_rl).performClick()
                && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit) != null);
        // Submitting without scrolling takes the first type, which is why the shop's cate_id is 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        activity.findViewById(R.id.activity_open_store_address_rl).performClick();
        // Returns the address chooser's answer under request code 345 with an address, district
        // and coordinates; the district ends up in the stored shop.
        shadowOf(activity).receiveResult(Shopper.nextStarted(), 345, new Intent()
                .putExtra("address", "成都市武侯区人民南路4段1号").putExtra("district", "武侯区")
                .putExtra("latitude", 30.63).putExtra("longitude", 104.07));
        // The four photo slots are filled one after another, each click followed by a picked
        // picture.
        for (int photo : new int[]{R.id.activity_open_store_idcard1_iv, R.id.activity_open_store_idcard2_iv,
                R.id.activity_open_store_yingye_iv, R.id.activity_open_store_scsfz_iv}) {
            activity.findViewById(photo).performClick();
            Shopper.pickPictures(activity);
        }
        activity.findViewById(R.id.activity_open_store_ok_btn).performClick();
        // apply returns only once the form is finishing, so callers can read the stored shop
        // straight away.
        TestServer.await(activity::isFinishing);
    }

    @Test
    public void theFilledFormAppliesForAShopThatWaitsForReview() {
        apply(activity, "陈记饺子");
        // After sending, the form starts the shop type screen.
        assertEquals(TypeActivity.class.getName(), Shopper.nextStarted().getComponent().getClassName());
        JsonObject shop = Shopper.record("shops", "name", "陈记饺子");
        assertEquals("5", shop.get("user_id").getAsString());
        assertEquals("1", shop.get("cate_id").getAsString());
        // is_check of 1 marks the new shop as waiting for review.
        assertEquals("1", shop.get("is_check").getAsString());
        assertEquals("武侯区", shop.get("district").getAsString());
    }

    @Test
    public void aFormWithoutAShopTypeIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_open_store_name_edt)).setText("陈记饺子");
        activity.findViewById(R.id.activity_open_store_ok_btn).performClick();
        // The shop type is checked before the address and photos, so a form with only a name fails
        // on it.
        assertEquals("请选择商家类型", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
