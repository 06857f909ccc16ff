/*
 * Robolectric tests open the place search for the city in the "city" extra, type a keyword and tap
 * the single place found. The screen then finishes with result code 2130 and an intent carrying
 * the place's address and coordinates, which the tests read from the shadow. The second test
 * changes the keyword right after the tap and checks that the returned data still belongs to the
 * tapped place.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a place of the city by a keyword and handing it back. */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectorActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aFoundPlaceGoesBackWithItsAddressAndPosition() {
        AddressSelectorActivity activity = Shopper.open(AddressSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressSelectorActivity.class).putExtra("city", "成都市"));
        ((EditText) activity.findViewById(R.id.activity_address_selector_key_word_edt)).setText("成都博物馆");
        ListView list = activity.findViewById(R.id.activity_address_selector_lv);
        // The search runs after the text change and answers later, so the tap waits until exactly
        // one row is listed.
        TestServer.await(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Finishing is awaited rather than checked at once, since the screen closes only after the
        // tapped place's details come back.
        TestServer.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2130, shadowOf(activity).getResultCode());
        assertEquals("四川省成都市青羊区小河街1号", result.getStringExtra("address"));
        // Doubles are compared within 1e-6. The default 0 is returned only when the extra is
        // missing, and it would fail the comparison.
        assertEquals(30.6629, result.getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void aTappedPlaceGoesBackEvenWhenTheKeywordChangesBeforeItsAddressIsFound() {
        AddressSelectorActivity activity = Shopper.open(AddressSelectorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressSelectorActivity.class).putExtra("city", "成都市"));
        EditText keyword = activity.findViewById(R.id.activity_address_selector_key_word_edt);
        keyword.setText("成都博物馆");
        ListView list = activity.findViewById(R.id.activity_address_selector_lv);
        TestServer.await(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The new keyword starts another search while the tapped place is still pending. The
        // asserts below show that this search does not replace the tapped place's data.
        keyword.setText("春熙路");
        TestServer.await(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("四川省成都市青羊区小河街1号", result.getStringExtra("address"));
        assertEquals(30.6629, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(104.0701, result.getDoubleExtra("longitude", 0), 1e-6);
    }
}
