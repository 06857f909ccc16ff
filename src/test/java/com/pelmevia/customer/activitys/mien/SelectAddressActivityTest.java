/*
 * Tests the place picker. Setup opens it and waits for the nearby places. The search helper types
 * a keyword and fires the keyboard's search action, and the name helper reads the label of a
 * laid-out row. The tests check that a keyword narrows the list to one matching place, and that an
 * empty or unmatched keyword produces a toast.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Picking a place: those around the user's position, or those of the city a keyword finds. */
@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {
    private SelectAddressActivity activity;
    private ListView list;
    private EditText keyword;

    /** Opens the place list as the address form does (type "1") and waits for the places around. */
    @Before
    public void open() {
        activity = Shopper.open(SelectAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectAddressActivity.class).putExtra("type", "1"));
        list = activity.findViewById(R.id.activity_select_address_lv);
        keyword = activity.findViewById(R.id.activity_select_address_key_word_edt);
        TestServer.await(() -> list.getChildCount() > 0);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    /**
     * Reads getChildAt, a laid-out child view rather than the adapter, so only rows currently on
     * screen can be named.
     */
    private String name(int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.item_chose_address_name_tv)).getText().toString();
    }

    private void search(String word) {
        keyword.setText(word);
        // The lookup is started by the keyboard's search action, so the text is set first and the
        // action fired after.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordListsTheCitysPlacesThatHoldIt() {
        // Nearby results carry the "[当前位置]" prefix before the name, and the single search result
        // below keeps it too.
        assertTrue(name(0).startsWith("[当前位置]"));
        search("小河街");
        // After the search exactly one row is left, because the keyword matches a single seeded
        // place.
        TestServer.await(() -> list.getChildCount() == 1);
        assertEquals("[当前位置]成都博物馆", name(0));
    }

    @Test
    public void anEmptyOrUnfoundKeywordIsTold() {
        search("");
        // An empty keyword is refused at once without a request, so the toast is read without
        // waiting.
        assertEquals("请填写关键字", ShadowToast.getTextOfLatestToast());
        search("没有这个地方");
        // An unfound keyword needs the server round trip, so the wait is on the toast. The adapter
        // is then emptied rather than left holding the nearby places.
        TestServer.await(() -> "未搜到结果".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }
}
