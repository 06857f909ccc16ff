/*
 * Drives GroupPurchaseActivity, opened as the home tab's layout_group entry, whose pages are the
 * shops' group buys, the customers' and the user's own. page picks a fragment by its index in the
 * fragment manager, list waits for that page's ListView to get an adapter, and name and status
 * read a row's texts through Screens.row. Tests switch pages with the tab buttons and check row
 * counts, order and statuses. They also check the login prompt shown to a logged-out user and the
 * extras a tapped row starts GroupDetailsActivity with.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.server.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    /**
     * Set by open.
     */
    private GroupPurchaseActivity activity;

    /** Opens group buying as the home tab's entry does. */
    private void open() {
        activity = Shopper.open(GroupPurchaseActivity.class, Screens.fromHome(R.id.layout_group));
    }

    /** The page's view (0 the shops' group buys, 1 the customers', 2 mine). */
    private View page(int page) {
        // Indexes the fragment manager's list, so this relies on the fragments having been added
        // in page order.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return fragment.getView();
    }

    private ListView list(int page) {
        ListView list = page(page).findViewById(R.id.fragment_group_purchase_lv);
        // Waiting for the adapter here lets every caller count rows straight away.
        TestServer.await(() -> list.getAdapter() != null);
        return list;
    }

    private static String name(ListView list, int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.item_group_purchase_name_tv)).getText().toString();
    }

    private static String status(ListView list, int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.item_group_purchase_status_tv)).getText().toString();
    }

    @Test
    public void theTabsListTheShopsAndTheCustomersGroupBuysAndOneOpensItsDetails() {
        open();
        ListView shops = list(0);
        assertEquals(2, shops.getAdapter().getCount());
        assertEquals("招牌牛肉面", name(shops, 0));
        assertEquals("3人", ((TextView) Screens.row(shops, 0).findViewById(R.id.item_group_purchase_num_tv)).getText().toString());

        activity.findViewById(R.id.activity_group_purchase_customer_fl).performClick();
        // The customer tab button moves the pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.activity_group_purchase_viewpager)).getCurrentItem());
        ListView customers = list(1);
        assertEquals(2, customers.getAdapter().getCount());
        // Nearest first: 红油抄手's shop is nearer than 四川丑柑's.
        assertEquals("红油抄手", name(customers, 0));
        assertEquals("四川丑柑", name(customers, 1));
        // The tap starts details with user_group_id 2, goods_group_id 5 and from=CustomerFragment.
        Shopper.tap(customers, 0);
        Intent next = Shopper.nextStarted();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("user_group_id"));
        assertEquals("5", next.getStringExtra("goods_group_id"));
        assertEquals("CustomerFragment", next.getStringExtra("from"));
    }

    @Test
    public void mineListsTheGroupBuysTheUserStartedOrJoined() {
        Shopper.logIn();
        open();
        activity.findViewById(R.id.activity_group_purchase_my_fl).performClick();
        ListView mine = list(2);
        // User 1 has three rows, the last being the user's own proposal.
        assertEquals(3, mine.getAdapter().getCount());
        assertEquals("招牌牛肉面", name(mine, 0));
        assertEquals("组团中", status(mine, 0));
        assertEquals("四川丑柑", name(mine, 1));
        // The user's own proposal that its shop has not taken yet.
        assertEquals("红油抄手", name(mine, 2));
        assertEquals("接单中", status(mine, 2));
    }

    @Test
    public void mineAsksWhoIsNotLoggedInToLogIn() {
        open();
        activity.findViewById(R.id.activity_group_purchase_my_fl).performClick();
        // Logged out, page 2 shows its login layout and hides fragment_group_purchase_srl.
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.fragment_group_purchase_login_ll).getVisibility());
        assertEquals(View.GONE, page(2).findViewById(R.id.fragment_group_purchase_srl).getVisibility());
        page(2).findViewById(R.id.fragment_group_purchase_login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), Shopper.nextStarted().getComponent().getClassName());
    }
}
