/*
 * Tests ArbitrationActivity, opened by owner 13800000002 for order goods 6 with type 1. A filled
 * explanation plus picked pictures must, on submit, finish the screen and leave the return record
 * with type 4, the explanation and two proof images. An empty explanation must be refused with a
 * toast while the screen stays open.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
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

@RunWith(RobolectricTestRunner.class)
public class ArbitrationActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private ArbitrationActivity activity;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        // As the returns list opens it for a return still to handle (its tab 1).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArbitrationActivity.class)
                .putExtra("order_goods_id", "6").putExtra("type", 1);
        activity = Shopper.open(ArbitrationActivity.class, intent);
    }

    @Test
    public void theExplainedReturnGoesToArbitrationWithItsProof() {
        ((EditText) activity.findViewById(R.id.activity_arbitration_shuoming_edt)).setText("顾客已吃掉一半");
        GridView proof = activity.findViewById(R.id.activity_arbitration_pingzheng_gv);
        // The first cell of the proof grid is built with getView and clicked before
        // Shopper.pickPictures supplies the pictures; two of them end up in arbitration_img.
        proof.performItemClick(proof.getAdapter().getView(0, null, proof), 0, 0);
        Shopper.pickPictures(activity);
        activity.findViewById(R.id.activity_arbitration_submit_btn).performClick();
        TestServer.await(activity::isFinishing);
        // The return is looked up by order_goods_id, the same value the screen was opened with.
        JsonObject ret = Shopper.record("returns", "order_goods_id", "6");
        assertEquals("4", ret.get("type").getAsString());
        assertEquals("顾客已吃掉一半", ret.get("arbitration_description").getAsString());
        assertEquals(2, ret.getAsJsonArray("arbitration_img").size());
    }

    @Test
    public void anEmptyExplanationIsRefused() {
        // Submitting with nothing typed and no proof picked must stop at the explanation check.
        activity.findViewById(R.id.activity_arbitration_submit_btn).performClick();
        assertEquals("请填写仲裁说明", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
