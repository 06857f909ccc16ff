/*
 * Checks the form that adds a new goods item. Setup waits until the form is prefilled from the
 * shop's last goods. One test fills the rest, picks return methods and pictures, confirms, and
 * reads the new record back by its name. The other gives a discount larger than its threshold and
 * expects a refusal. text and type read and write an EditText by its view id.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.customer.activitys.mien.my_store.store_set.ReturnMethodActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportGoodsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private ImportGoodsActivity activity;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        activity = Shopper.open(ImportGoodsActivity.class);
        // The form starts from the shop's last goods (ShopGoods/remember): 担担面's stock and period.
        TestServer.await(() -> "50".equals(text(R.id.activity_import_goods_stock_edt)));
        // The period is read straight after the stock, because the wait on the stock already shows
        // that the prefill has arrived.
        assertEquals("7", text(R.id.activity_import_goods_term_edt));
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theFilledFormAddsGoodsThatWaitOffSale() {
        type(R.id.activity_import_goods_name_edt, "酸辣粉");
        type(R.id.activity_import_goods_price_edt, "9.5");
        type(R.id.activity_import_goods_full_edt, "30");
        type(R.id.activity_import_goods_cut_edt, "5");
        activity.findViewById(R.id.activity_import_return_distribution_rl).performClick();
        Intent methods = Shopper.nextStarted();
        assertEquals(ReturnMethodActivity.class.getName(), methods.getComponent().getClassName());
        // Feeds the form the reply ReturnMethodActivity would give: result code 327 and
        // return_method as a JSON array of method names.
        shadowOf(activity).receiveResult(methods, 327, new Intent().putExtra("return_method", "[\"买家送货到店\"]"));
        GridView pictures = activity.findViewById(R.id.activity_import_goods_img_gv);
        // Cell 0 of the picture grid is the add cell, and Shopper.pickPictures answers the picking
        // that this click begins.
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        Shopper.pickPictures(activity);
        // Two pictures from the picker's folder and the add cell.
        TestServer.await(() -> pictures.getAdapter().getCount() == 3);

        activity.findViewById(R.id.activity_import_goods_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        JsonObject goods = Shopper.record("goods", "name", "酸辣粉");
        assertEquals("9.5", goods.get("sale_price").getAsString());
        // The threshold 30 and the cut 5 are stored together as 30,5, with the threshold first.
        assertEquals("30,5", goods.get("full_cut").getAsString());
        // Stock 50 was never typed; it comes from the prefill that setup waited for.
        assertEquals("50", goods.get("stock").getAsString());
        assertEquals(2, goods.getAsJsonArray("imgs").size());
        // Status 0 means the new goods wait off sale instead of going straight on sale.
        assertEquals("0", goods.get("status").getAsString());
    }

    @Test
    public void aDiscountAboveItsThresholdIsRefused() {
        type(R.id.activity_import_goods_name_edt, "酸辣粉");
        type(R.id.activity_import_goods_price_edt, "9.5");
        // A threshold of 5 with a cut of 30 is the refused case, since the cut is larger than the
        // amount that must be spent.
        type(R.id.activity_import_goods_full_edt, "5");
        type(R.id.activity_import_goods_cut_edt, "30");
        activity.findViewById(R.id.activity_import_goods_ok_btn).performClick();
        assertEquals("满减价格错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
