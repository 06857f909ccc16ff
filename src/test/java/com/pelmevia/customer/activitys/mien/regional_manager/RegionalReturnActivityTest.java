/*
 * Checks that the return-management screen sorts the manager's returns into tabs by state; each
 * tab is a fragment whose "type" argument selects the returns it lists. page() finds a tab's list
 * by that type, and the test polls it until the fragment has a view and its rows arrive. It then
 * switches tabs by tapping the receipt tab and waits for that tab's row.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegionalReturnActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    /** The list of the tab whose fragment has that "type". */
    private static RecyclerView page(RegionalReturnActivity returns, int type) {
        for (Fragment f : returns.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so page() returns null until the tab's layout
            // exists, and callers must allow for that while they wait. getArguments() is read
            // without a null check, so every fragment held by the manager needs arguments.
            if (f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.fragment_regional_return_list_RecyclerView);
            }
        }
        return null;
    }

    @Test
    public void theReturnsOfTheManagersShopShowUnderTheTabOfTheirState() {
        SignIn.as("3");
        RegionalReturnActivity returns = Shopper.open(RegionalReturnActivity.class);
        TestServer.await(() -> page(returns, 1) != null && page(returns, 1).getChildCount() == 1);
        assertEquals("红油抄手", ((TextView) page(returns, 1).getChildAt(0)
                .findViewById(R.id.item_return_management_goods_name_tv)).getText().toString());
        // Unlike the type-1 tab, the type-4 tab's list already exists here but has no adapter yet.
        assertEquals(null, page(returns, 4).getAdapter());
        returns.findViewById(R.id.activity_regional_return_receipt_fl).performClick();
        // Tapping the receipt tab moves the pager to page 1 and moves the selection away from the
        // handle tab. Page 1 holds the type-2 fragment, whose single row is awaited last.
        assertEquals(1, ((ViewPager) returns.findViewById(R.id.activity_regional_return_view_pager)).getCurrentItem());
        assertTrue(returns.findViewById(R.id.activity_regional_return_receipt_fl).isSelected());
        assertFalse(returns.findViewById(R.id.activity_regional_return_handle_fl).isSelected());
        TestServer.await(() -> page(returns, 2).getChildCount() == 1);
    }
}
