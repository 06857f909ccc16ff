/*
 * Tests the list of shared goods. Setup logs member "1" in, opens the library and waits for the
 * seeded goods to render, keeping the RecyclerView as list. Buttons are looked up with
 * findViewById on the list, which returns the first match, so both tests act on the first row. One
 * deletes that row and checks the shares table; the other shares it again with new keywords
 * through the popup.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared goods: listed, shared again with new keywords, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ShareLibraryActivityTest {
    private View list;

    @Before
    public void open() {
        Member.logIn("1");
        ShareLibraryActivity activity = Shopper.open(ShareLibraryActivity.class);
        list = activity.findViewById(R.id.home_fragment_recycler);
        TestServer.await(() -> Shopper.texts(list).contains("招牌牛肉面"));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aSharedGoodsIsDeleted() {
        // Deleting must both remove the row from the list and drop the server record for goods
        // "1", and each is checked.
        list.findViewById(R.id.btnDelete).performClick();
        TestServer.await(() -> !Shopper.texts(list).contains("招牌牛肉面"));
        assertNull(Shopper.record("shares", "goods_id", "1"));
    }

    @Test
    public void aSharedGoodsIsSharedAgainWithNewKeywords() {
        list.findViewById(R.id.tv_share_btn).performClick();
        ((EditText) Shopper.inPopup(R.id.share_app_money_keywords_edt)).setText("面条");
        Shopper.inPopup(R.id.share_app_money_share_btn).performClick();
        TestServer.await(() -> "面条".equals(Shopper.record("shares", "goods_id", "1").get("keywords").getAsString()));
        // Once the keywords are saved, the platform panel is expected to appear in the popup.
        TestServer.await(() -> Shopper.inPopup(R.id.share_platforms_ll) != null);
    }
}
