/*
 * Checks the goods-specification screen as it is reached from the import-goods form. Setup logs
 * the owner in, taps the form's specification row and opens CommoditySpecificationActivity with
 * the intent the form started. It then clicks the grid's add cell, which gives one empty colour.
 * One test fills that colour and expects the screen to finish with a JSON standard extra; the
 * other leaves it empty and expects a refusal.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommoditySpecificationActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private CommoditySpecificationActivity activity;
    private GridView colours;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        ImportGoodsActivity form = Shopper.open(ImportGoodsActivity.class);
        form.findViewById(R.id.activity_import_goods_spec_rl).performClick();
        // Opening the screen from the captured intent, rather than a bare one, gives it whatever
        // extras the form puts on the specification request.
        Intent intent = Shopper.nextStarted();
        activity = Shopper.open(CommoditySpecificationActivity.class, intent);
        colours = activity.findViewById(R.id.activity_commodity_specification_color_add_lv);
        // The add cell gives an empty colour to fill.
        colours.getAdapter().getView(0, null, colours).findViewById(R.id.item_add_layout_rl).performClick();
    }

    @Test
    public void theTypedColourGoesBackAsTheGoodsOptions() {
        // Row 0 is the colour that setup's add click created, and its second edit field takes the
        // colour name.
        View row = colours.getAdapter().getView(0, null, colours);
        ((EditText) row.findViewById(R.id.item_specifications_add_edt2)).setText("红色");
        activity.findViewById(R.id.activity_commodity_specification_ok_btn).performClick();
        // The standard extra lists colours, materials and sizes, and the two kinds left untouched
        // still appear as empty arrays.
        assertEquals(1875, shadowOf(activity).getResultCode());
        assertEquals("{\"color\":[\"红色\"],\"material\":[],\"size\":[]}",
                shadowOf(activity).getResultIntent().getStringExtra("standard"));
    }

    @Test
    public void anEmptyColourIsRefused() {
        // Nothing is typed into the added colour, so it is still empty when OK is pressed.
        activity.findViewById(R.id.activity_commodity_specification_ok_btn).performClick();
        assertEquals("请填写颜色", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
