/*
 * Opens ManagerShopShowActivity with the intent that tapping the business management row on
 * applicant 8's examine screen starts. It checks that the screen lists two shops, the second with
 * the same name ManagerShopActivityTest finds. No await is used, so the rows are expected to be
 * present as soon as the screen is open.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManagerShopShowActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopsTheApplicantAsksForShow() {
        SignIn.as("4");
        ManagerShopShowActivity shops = Shopper.open(ManagerShopShowActivity.class,
                ExamineScreen.tap("8", R.id.activity_manager_examine_business_management_rl));
        ListView list = shops.findViewById(R.id.activity_manager_shop_show_lv);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("鲜果时光", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }
}
