/*
 * Tests ManagerGoodsActivity, opened for shop 2 with from set to turnover, after waiting for its
 * adapter and three rows. A row edit is committed through the keyboard's done action. The title's
 * right text opens a batch dialog whose OK button applies one proportion to the shop's goods.
 * Results are read per goods id through Held.proportion: goods 6 takes the batch value 40 while
 * goods 1 keeps 10, and a batch value of 0 is refused by a toast before anything is stored.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
public class ManagerGoodsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private ManagerGoodsActivity goods;
    private RecyclerView list;

    @Before
    public void open() {
        SignIn.as("4");
        goods = Shopper.open(ManagerGoodsActivity.class,
                new Intent().putExtra("shop_id", "2").putExtra("from", "turnover"));
        list = goods.findViewById(R.id.activity_manager_goods_lv);
        // Checking the adapter first avoids counting children before the list is bound; the three
        // rows are what the later tests index into.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 3);
    }

    @Test
    public void aGoodsProportionEditedInTheListIsStored() {
        EditText first = list.getChildAt(0).findViewById(R.id.item_regional_goods_edit);
        first.setText("8");
        // The done action is what triggers the save, and the await then polls until goods 5,
        // edited through the first row, holds 8.
        first.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestServer.await(() -> "8".equals(proportion("5")));
    }

    @Test
    public void theBatchBoxSetsEveryGoodsOfTheShop() {
        goods.findViewById(R.id.title_right_text).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_batch_processing_edt)).setText("40");
        box.findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        TestServer.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40", proportion("6"));
        assertEquals("10", proportion("1"));
        // The third row's field is awaited rather than read at once, because the list shows 40
        // only once it has refreshed after the batch save.
        TestServer.await(() -> list.getChildCount() == 3
                && "40".equals(((EditText) list.getChildAt(2).findViewById(R.id.item_regional_goods_edit)).getText().toString()));
    }

    @Test
    public void aBatchProportionOfNoneIsRefusedBeforeSending() {
        goods.findViewById(R.id.title_right_text).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_batch_processing_edt)).setText("0");
        box.findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        assertEquals("费用比例请填写1-100之间的数值", ShadowToast.getTextOfLatestToast());
        // Goods 6 still having an empty proportion shows that the refused value never reached the
        // stored record.
        assertEquals("", proportion("6"));
    }
}
