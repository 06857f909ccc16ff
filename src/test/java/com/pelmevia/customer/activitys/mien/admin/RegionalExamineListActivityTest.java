/*
 * Opens RegionalExamineListActivity, waits for its single row and checks that it shows application
 * number QY000008 and the applicant's name. Clicking the row must start ManagerExamineActivity
 * with regional_user_id 8, the same extra ExamineScreen.open uses when other tests open that
 * screen directly.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegionalExamineListActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theWaitingApplicationShowsAndOpensItsExamination() {
        SignIn.as("4");
        RegionalExamineListActivity applications = Shopper.open(RegionalExamineListActivity.class);
        ListView list = applications.findViewById(R.id.activity_regional_examine_list_lv);
        // Requiring exactly one child keeps row 0 from being read before the list has settled.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("QY000008", ((TextView) row.findViewById(R.id.item_regional_examine_list_num_tv)).getText().toString());
        assertEquals("周申请", ((TextView) row.findViewById(R.id.item_regional_examine_list_name_tv)).getText().toString());
        // Position 0 and id 0 address that row; the intent it starts is then read from the
        // activity's shadow.
        list.performItemClick(row, 0, 0);
        Intent examine = shadowOf(applications).getNextStartedActivity();
        assertEquals(ManagerExamineActivity.class.getName(), examine.getComponent().getClassName());
        assertEquals("8", examine.getStringExtra("regional_user_id"));
    }
}
