/*
 * Checks the goods editor, which shows the owner's goods in one list and, in edit mode, in a
 * second list where each row has a stock field and an up button. The title's right text toggles
 * the mode: the first tap enters edit mode and the second saves and leaves it. Both tests raise
 * the stock of the first row, goods_id 1, and read the record back.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MerchandiseEditorActivityTest {
    private MerchandiseEditorActivity activity;
    private ListView shown;
    private ListView edit;

    @After
    public void close() {
        Shopper.closeAll();
    }

    /** Opens the owner's goods, once they are shown. */
    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        activity = Shopper.open(MerchandiseEditorActivity.class);
        shown = activity.findViewById(R.id.activity_merchandise_editor_lv);
        edit = activity.findViewById(R.id.activity_merchandise_editor_edit_lv);
        // The shown list has no adapter until the goods load, so the tests start only after it
        // appears.
        TestServer.await(() -> shown.getAdapter() != null);
    }

    @Test
    public void aStockRaisedInEditModeIsSavedAndShown() {
        assertEquals(4, shown.getAdapter().getCount());
        TextView mode = activity.findViewById(R.id.title_right_text);
        mode.performClick();
        assertEquals("完成", mode.getText().toString());
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.getAdapter().getView(0, null, edit).findViewById(R.id.item_goods_edit_up_btn).performClick();
        mode.performClick();
        // The label changes back only once the save has been answered, so the stock is read after
        // this wait.
        TestServer.await(() -> "编辑".equals(mode.getText().toString()));
        assertEquals("201", Shopper.record("goods", "goods_id", "1").get("stock").getAsString());
        // The shown list reloads after saving, so the wait covers both its count and the first
        // row's stock text.
        TestServer.await(() -> shown.getAdapter().getCount() == 4 && "数量：201".equals(((TextView) shown.getAdapter()
                .getView(0, null, shown).findViewById(R.id.item_merchandise_editor_num_tv)).getText().toString()));
    }

    @Test
    public void aClearedStockRaisedInEditModeIsSavedAsOne() {
        TextView mode = activity.findViewById(R.id.title_right_text);
        mode.performClick();
        View row = edit.getAdapter().getView(0, null, edit);
        ((TextView) row.findViewById(R.id.item_goods_edit_num_edt)).setText("");
        // With the field emptied, one tap on up counts from nothing, and the saved stock is 1.
        row.findViewById(R.id.item_goods_edit_up_btn).performClick();
        mode.performClick();
        TestServer.await(() -> "编辑".equals(mode.getText().toString()));
        assertEquals("1", Shopper.record("goods", "goods_id", "1").get("stock").getAsString());
    }
}
