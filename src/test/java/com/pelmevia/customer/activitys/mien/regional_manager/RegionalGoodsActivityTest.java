/*
 * Drives the goods screen for shop "1", opened as the turnover row opens it, and checks the
 * per-goods proportion fields against what the test server stores. Every test starts from open(),
 * which signs in as "3", opens the screen and waits for the four goods rows, so tests can read
 * rows by position straight away. Stored values are read back through proportion(id), which is
 * keyed by goods id.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelmevia.customer.activitys.mien.Held.proportion;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegionalGoodsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private RegionalGoodsActivity goods;
    private RecyclerView list;

    @Before
    public void open() {
        SignIn.as("3");
        goods = Shopper.open(RegionalGoodsActivity.class,
                new Intent().putExtra("shop_id", "1").putExtra("from", "turnover"));
        list = goods.findViewById(R.id.activity_regional_goods_lv);
        // All four rows must be laid out before any test indexes getChildAt(0) to getChildAt(2),
        // because those calls return null until then.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
    }

    @Test
    public void theShopsGoodsShowTheirProportionsAndAnEditedOneIsStored() {
        assertEquals("招牌牛肉面", ((TextView) list.getChildAt(0).findViewById(R.id.item_regional_goods_name_tv)).getText().toString());
        EditText first = list.getChildAt(0).findViewById(R.id.item_regional_goods_edit);
        EditText third = list.getChildAt(2).findViewById(R.id.item_regional_goods_edit);
        assertEquals("10", first.getText().toString());
        // The first goods starts at "10" and the third has no proportion yet, so its field is
        // empty.
        assertEquals("", third.getText().toString());
        third.setText("25");
        // The done action is what submits the edit; the await holds until goods "3" stores "25",
        // which ties the third row to goods id 3.
        third.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestServer.await(() -> "25".equals(proportion("3")));
    }

    @Test
    public void theBatchBoxSetsEveryGoodsOfTheShop() {
        goods.findViewById(R.id.title_right_text).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_batch_processing_edt)).setText("30");
        box.findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        TestServer.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, goods 1 to 4 all read "30", while goods "6" keeps its empty
        // proportion, so the batch does not reach beyond those four.
        for (String id : new String[]{"1", "2", "3", "4"}) {
            assertEquals("30", proportion(id));
        }
        assertEquals("", proportion("6"));
    }

    @Test
    public void aProportionOutsideOneToAHundredIsRefusedBeforeSending() {
        goods.findViewById(R.id.title_right_text).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_batch_processing_edt)).setText("101");
        box.findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        // The toast is read without waiting because the range check runs on the tap itself. Both
        // 101 and the fraction 12.5 fail that check, and goods "1" keeps its earlier "10".
        assertEquals("费用比例请填写1-100之间的数值", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.dialog_batch_processing_edt)).setText("12.5");
        box.findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        assertEquals("费用比例请填写1-100之间的数值", ShadowToast.getTextOfLatestToast());
        assertEquals("10", proportion("1"));
    }
}
