/*
 * Checks that return methods ticked on their own screen travel back to the goods import form. The
 * test opens the screen from the form's row, ticks rows 0 and 2, confirms, and passes the result
 * to the form by hand. Reopening from the same form must then show the same rows ticked.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.customer.activitys.mien.my_store.goods_set.ImportGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReturnMethodActivityTest {
    /**
     * Shared by open() and the test, so it must be set before open() is first called.
     */
    private ImportGoodsActivity goods;

    /** Opens the return methods from the goods form's row. */
    private ReturnMethodActivity open() {
        goods.findViewById(R.id.activity_import_return_distribution_rl).performClick();
        return Robolectric.buildActivity(ReturnMethodActivity.class, Shopper.nextStarted()).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter for the position rather than reading an on-screen
     * child. The result therefore reflects the adapter's state for that row.
     */
    private static boolean checked(ListView list, int position) {
        return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.item_return_method_check)).isChecked();
    }

    @Test
    public void theTickedMethodsGoBackToTheGoodsFormAndStayTicked() {
        StoreOwner.logIn("13800000002");
        goods = Robolectric.setupActivity(ImportGoodsActivity.class);
        ReturnMethodActivity methods = open();
        ListView list = methods.findViewById(R.id.activity_return_method_lv);
        Shopper.tap(list, 0);
        Shopper.tap(list, 2);
        methods.findViewById(R.id.activity_return_method_ok_btn).performClick();
        // Confirming sets result code 327. The choice is a JSON array of the ticked rows' labels
        // in list order, rows 0 and 2 here.
        assertEquals(327, shadowOf(methods).getResultCode());
        Intent result = shadowOf(methods).getResultIntent();
        assertEquals("[\"快递到卖家\",\"买家送货到店\"]", result.getStringExtra("return_method"));
        // The result intent is also passed as the request intent. The form then stores the JSON
        // string unchanged in return_method.
        shadowOf(goods).receiveResult(result, 327, result);
        assertEquals("[\"快递到卖家\",\"买家送货到店\"]", goods.return_method);

        // This second open() starts a new screen from the same form. Row 1 was never tapped, so it
        // must stay clear while rows 0 and 2 come back ticked.
        list = open().findViewById(R.id.activity_return_method_lv);
        assertTrue(checked(list, 0));
        assertFalse(checked(list, 1));
        assertTrue(checked(list, 2));
    }
}
