/*
 * Checks how a customer filling in the open-store form picks a shop address. Setup taps the form's
 * address row, keeps the started intent in pick and builds ChoseAddressActivity from it. The
 * screen has a nearby list around the map's centre and a search list. search fills the keyword and
 * fires the keyboard's search action, and tapThePark taps the nearby list's third row and checks
 * the returned address and coordinates. The tests cover choosing from either list, tapping the
 * nearby list after a search, and searching with no keyword.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.OpenStoreActivity;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoseAddressActivityTest {
    private OpenStoreActivity form;
    /**
     * Kept so that the chosen place can be handed back to the form as the reply to this request.
     */
    private Intent pick;
    private ChoseAddressActivity places;

    /** A customer opening a shop taps the form's address row. */
    @Before
    public void open() {
        StoreOwner.logIn("13800000005");
        form = Robolectric.setupActivity(OpenStoreActivity.class);
        form.findViewById(R.id.activity_open_store_address_rl).performClick();
        pick = Shopper.nextStarted();
        places = Robolectric.buildActivity(ChoseAddressActivity.class, pick).setup().get();
    }

    /** Searches the keyword; the list of places found. */
    private ListView search(String keyword) {
        EditText key = places.findViewById(R.id.activity_chose_address_key_word_edt);
        key.setText(keyword);
        // Pressing the keyboard's search action is what starts the search.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = places.findViewById(R.id.activity_chose_address_search_lv);
        TestServer.await(() -> found.getAdapter() != null);
        return found;
    }

    /** Taps the nearby list's third row, 人民公园, which goes back with its own position. */
    private Intent tapThePark(ListView list) {
        Shopper.tap(list, 2);
        TestServer.await(places::isFinishing);
        Intent result = shadowOf(places).getResultIntent();
        assertEquals("四川省成都市青羊区少城路12号", result.getStringExtra("address"));
        // Coordinates are compared within 1e-6 degrees.
        assertEquals(30.6636, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(104.0625, result.getDoubleExtra("longitude", 0), 1e-6);
        return result;
    }

    @Test
    public void aPlaceNearTheMapsCentreBecomesTheShopsAddress() {
        ListView list = places.findViewById(R.id.activity_chose_address_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Intent result = tapThePark(list);
        // The form receives the places screen's own result code and intent, as if the pick had
        // returned normally.
        shadowOf(form).receiveResult(pick, shadowOf(places).getResultCode(), result);
        String address = ((TextView) form.findViewById(R.id.activity_open_store_address_tv)).getText().toString();
        assertFalse(address.isEmpty());
        // The form shows the same address string that the pick returned.
        assertEquals(result.getStringExtra("address"), address);
    }

    @Test
    public void aPlaceFoundByKeywordBecomesTheShopsAddress() {
        ListView list = places.findViewById(R.id.activity_chose_address_lv);
        // The search starts only after the nearby list has its adapter.
        TestServer.await(() -> list.getAdapter() != null);
        ListView found = search("博物馆");
        assertEquals(1, found.getAdapter().getCount());
        Shopper.tap(found, 0);
        TestServer.await(places::isFinishing);
        Intent result = shadowOf(places).getResultIntent();
        assertEquals("四川省成都市青羊区小河街1号", result.getStringExtra("address"));
        // Search hits also return the district, which the nearby-list tests do not check.
        assertEquals("青羊区", result.getStringExtra("district"));
        assertEquals(30.6629, result.getDoubleExtra("latitude", 0), 1e-6);
    }

    @Test
    public void aPlaceNearTheMapsCentreTappedAfterASearchBecomesTheShopsAddress() {
        ListView list = places.findViewById(R.id.activity_chose_address_lv);
        // More than two rows must be present so that row 2 exists before the search runs.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        search("博物馆");
        // The nearby list's row, not a search hit.
        tapThePark(list);
    }

    @Test
    public void searchingWithoutAKeywordIsRefused() {
        EditText key = places.findViewById(R.id.activity_chose_address_key_word_edt);
        // The keyword field was never filled, so the search is asked for with empty text.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请填写关键字", ShadowToast.getTextOfLatestToast());
    }
}
