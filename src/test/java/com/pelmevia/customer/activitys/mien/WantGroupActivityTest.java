/*
 * Tests the group-buy proposal form, opened as if from goods details with a GoodsDetailsBean built
 * from JSON that holds only goods id "1". One test enters a price of 8 and 3 people, accepts the
 * date picker's default and submits. It then finds the server record by its price. The other two
 * check that an empty price and a price of only a point are refused with a toast.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Proposing a group buy of a goods, as its details page opens the form. */
@RunWith(RobolectricTestRunner.class)
public class WantGroupActivityTest {
    private WantGroupActivity activity;

    @Before
    public void open() {
        Member.logIn("1");
        // Only goods_id is set and the rest of the bean stays empty, so the form must need nothing
        // else from it.
        GoodsDetailsBean details = new Gson().fromJson("{\"goods\":{\"goods_id\":\"1\"}}", GoodsDetailsBean.class);
        activity = Shopper.open(WantGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), WantGroupActivity.class)
                .putExtra("from", "GoodsDetailsActivity").putExtra("goodsDetails", details));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theProposedGroupBuyIsKept() {
        ((EditText) activity.findViewById(R.id.activity_want_group_price_edt)).setText("8");
        ((EditText) activity.findViewById(R.id.activity_want_group_num_edt)).setText("3");
        activity.findViewById(R.id.activity_want_group_time_rl).performClick();
        // Submitting the picker without moving it keeps its initial date, which the end_time check
        // below expects to be today.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        activity.findViewById(R.id.activity_want_group_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        JsonObject group = Shopper.record("groups", "group_price", "8");
        assertEquals("1", group.get("user_id").getAsString());
        assertEquals("3", group.get("people").getAsString());
        // The expected end date is computed at assertion time, in the yyyy-MM-dd form the record
        // holds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), group.get("end_time").getAsString());
    }

    @Test
    public void aMissingPriceIsRefused() {
        activity.findViewById(R.id.activity_want_group_ok_btn).performClick();
        assertEquals("请填写团购价格", ShadowToast.getTextOfLatestToast());
        // No record with an empty price may exist, which shows nothing was sent.
        assertNull(Shopper.record("groups", "group_price", ""));
    }

    @Test
    public void aPriceOfOnlyAPointIsRefused() {
        ((EditText) activity.findViewById(R.id.activity_want_group_price_edt)).setText(".");
        ((EditText) activity.findViewById(R.id.activity_want_group_num_edt)).setText("3");
        activity.findViewById(R.id.activity_want_group_ok_btn).performClick();
        assertEquals("请填写团购价格", ShadowToast.getTextOfLatestToast());
    }
}
