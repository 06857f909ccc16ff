/*
 * Tests RegionalCommissionActivity, which keeps one royalty ratio per manager's application. Setup
 * waits for two rows. A row edit is committed with the done action, and the right title text opens
 * a batch dialog that applies one ratio to both. Results are read back through ratio: user 3
 * starts at 20 and user 9 with no ratio. A batch with nothing typed must toast and change nothing.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.app.Dialog;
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

import static com.pelmevia.customer.activitys.mien.Held.application;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegionalCommissionActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private RegionalCommissionActivity commission;
    private RecyclerView list;

    @Before
    public void open() {
        SignIn.as("4");
        commission = Shopper.open(RegionalCommissionActivity.class);
        list = commission.findViewById(R.id.activity_regional_commission_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
    }

    /**
     * Reads royalty_ratio from Held.application for the user, so the assertions check the stored
     * value, not what the screen shows.
     */
    private static String ratio(String userId) {
        return application(userId).get("royalty_ratio").getAsString();
    }

    @Test
    public void aManagersRatioShowsAndAnEditedOneIsStored() {
        EditText first = list.getChildAt(0).findViewById(R.id.item_regional_commission_commission_edt);
        EditText second = list.getChildAt(1).findViewById(R.id.item_regional_commission_commission_edt);
        assertEquals("20", first.getText().toString());
        // The second row, user 9, shows an empty field while no ratio is stored; editing it to 12
        // must leave user 3's 20 alone.
        assertEquals("", second.getText().toString());
        second.setText("12");
        second.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestServer.await(() -> "12".equals(ratio("9")));
        assertEquals("20", ratio("3"));
    }

    @Test
    public void theBatchBoxSetsEveryManagersRatio() {
        commission.findViewById(R.id.activity_regional_commission_right_tv).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.dialog_batch_processing_edt)).setText("15");
        box.findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        TestServer.await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15", ratio("3"));
        assertEquals("15", ratio("9"));
    }

    @Test
    public void anEmptyBatchRatioIsAskedFor() {
        commission.findViewById(R.id.activity_regional_commission_right_tv).performClick();
        // The OK button is pressed with the field never filled, so the empty-input check runs and
        // user 3 keeps 20.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_batch_processing_ok_btn).performClick();
        assertEquals("请填写提成比例", ShadowToast.getTextOfLatestToast());
        assertEquals("20", ratio("3"));
    }
}
