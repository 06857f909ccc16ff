/*
 * Tests the goods search box. A word submitted with the keyboard's search action starts the goods
 * list with the word and the city, and the word is stored first in the saved keyword history. A
 * blank word only raises a toast. Each test opens the search with the same city and position
 * extras and closes every screen afterwards.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchGoodsActivityTest {
    private SearchGoodsActivity activity;

    /** Opens the search as the home tab's search box does. */
    @Before
    public void open() {
        activity = Shopper.open(SearchGoodsActivity.class, new Intent().putExtra("city", "成都市")
                .putExtra("longitude", "104.072").putExtra("latitude", "30.663"));
    }

    /**
     * Sets the text and fires the search action straight on the box, then drains the main looper
     * so the toast or started activity is posted before the asserts read it.
     */
    private void search(String words) {
        EditText box = (EditText) activity.findViewById(R.id.activity_search_goods_key_word_edt);
        box.setText(words);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aWordOpensTheGoodsListAndIsRemembered() {
        search("抄手");
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("抄手", list.getStringExtra("keywords"));
        assertEquals("成都市", list.getStringExtra("city"));
        assertEquals("抄手", LoginUserInfoUtil.getKeyWordStr(activity).get(0));
    }

    @Test
    public void anEmptyWordIsRefused() {
        // A single space is refused the same as no word: the toast appears and nothing is started.
        search(" ");
        assertEquals("请填写关键字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
