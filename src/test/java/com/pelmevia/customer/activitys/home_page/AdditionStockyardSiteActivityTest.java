/*
 * Robolectric tests drive the address form on a reset server with a logged-in shopper, then read
 * back what the server stored. One test goes through the place picker. The form's click starts the
 * picker, the picker is opened with that same intent, and its result is handed back to the form
 * before the fields are filled and saved. Another test enters the form from the address list's
 * edit button, and a third submits the form empty.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SelectAddressActivity;
import com.pelmevia.server.TestServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a delivery address (its place picked on the place list) and editing one. */
@RunWith(RobolectricTestRunner.class)
public class AdditionStockyardSiteActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void logIn() {
        // Resetting before logging in gives every test the same address records, which the count
        // check in the last test relies on.
        TestServer.reset();
        Shopper.logIn();
    }

    /**
     * Throws ClassCastException if the view under id is not an EditText.
     */
    private void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void anAddressWithAPickedPlaceIsAdded() {
        AdditionStockyardSiteActivity form = Shopper.open(AdditionStockyardSiteActivity.class);
        form.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        SelectAddressActivity places = Shopper.open(SelectAddressActivity.class, pick);
        ListView list = places.findViewById(R.id.activity_select_address_lv);
        // Places come from the server, so the first row is clicked only once the list has
        // children.
        TestServer.await(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The picker is not a real child of the form here, so its result code and intent are
        // delivered by hand. Reusing the pick intent lets the form match the result to its own
        // request.
        shadowOf(form).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        fill(form, R.id.activity_addition_stockyard_site_name_edt, "李四");
        fill(form, R.id.activity_addition_stockyard_site_phone_edt, "13900000000");
        fill(form, R.id.et_number, "5号");
        form.findViewById(R.id.activity_addition_stockyard_site_ok_btn).performClick();
        // Saving is asynchronous, and the form finishing shows that the server answered.
        TestServer.await(form::isFinishing);
        JsonObject added = Shopper.record("addresses", "consignee", "李四");
        // The stored address and lat_v equal the picker's name and lat extras, so the picked
        // place, not typed text, was sent.
        assertEquals(shadowOf(places).getResultIntent().getStringExtra("name"), added.get("address").getAsString());
        assertEquals(shadowOf(places).getResultIntent().getStringExtra("lat"), added.get("lat_v").getAsString());
        assertEquals(1110, shadowOf(form).getResultCode());
    }

    @Test
    public void anEditedAddressChangesOnTheServer() {
        AbandonedSiteActivity addresses = Shopper.open(AbandonedSiteActivity.class);
        ListView list = addresses.findViewById(R.id.activity_abandoned_site_lv);
        TestServer.await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.item_address_list_edit_ll).performClick();
        AdditionStockyardSiteActivity form = Shopper.open(AdditionStockyardSiteActivity.class,
                shadowOf(addresses).getNextStartedActivity());
        fill(form, R.id.activity_addition_stockyard_site_phone_edt, "13811112222");
        form.findViewById(R.id.activity_addition_stockyard_site_ok_btn).performClick();
        TestServer.await(form::isFinishing);
        // Only the phone field was changed, and the record with user_address_id 1 is read back to
        // see it.
        assertEquals("13811112222", Shopper.record("addresses", "user_address_id", "1").get("phone").getAsString());
    }

    @Test
    public void anEmptyConsigneeIsAskedForAndNothingSent() {
        AdditionStockyardSiteActivity form = Shopper.open(AdditionStockyardSiteActivity.class);
        form.findViewById(R.id.activity_addition_stockyard_site_ok_btn).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        // Three is the count on the reset server, so an unchanged count means nothing was added.
        assertEquals(3, TestServer.holds("addresses").size());
    }
}
