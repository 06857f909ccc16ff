/*
 * Opens ListActivityActivity from the home tab's layout_sale entry and checks both tab pages: the
 * city's promotions and the promoted goods. list finds the first RecyclerView inside a page's
 * fragment, and each list's item count includes a footer row. A tapped activity starts
 * DetailsActivityActivity, and a promoted goods that belongs to a group buy starts
 * GroupDetailsActivity.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListActivityActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    /** The list of the page's fragment (0 the activities, 1 the promoted goods). */
    private static RecyclerView list(ListActivityActivity activity, int page) {
        // Takes the fragment manager's order as the tab order: index 0 is the activities and 1 is
        // the goods.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        return Screens.first(fragment.getView(), RecyclerView.class);
    }

    @Test
    public void listsTheCitysActivitiesAndPromotedGoodsAndOpensThem() {
        ListActivityActivity activity = Shopper.open(ListActivityActivity.class, Screens.fromHome(R.id.layout_sale));
        TabLayout tabs = activity.findViewById(R.id.tab_activity);
        assertEquals("促销活动", tabs.getTabAt(0).getText().toString());
        assertEquals("促销商品", tabs.getTabAt(1).getText().toString());
        RecyclerView activities = list(activity, 0);
        RecyclerView goods = list(activity, 1);
        // The rows, then the footer of each list.
        TestServer.await(() -> activities.getAdapter().getItemCount() == 3 && goods.getAdapter().getItemCount() == 7);

        RecyclerView.ViewHolder first = activities.findViewHolderForAdapterPosition(0);
        assertEquals("开业酬宾 全场九折",
                ((TextView) first.itemView.findViewById(R.id.item_list_activity_name_tv)).getText().toString());
        first.itemView.performClick();
        Intent next = Shopper.nextStarted();
        assertEquals(DetailsActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("activity_id"));

        // The promoted goods, nearest first: a group buy's goods opens the group buy.
        tabs.getTabAt(1).select();
        TestServer.await(() -> Screens.frame() && goods.findViewHolderForAdapterPosition(0) != null);
        View row = goods.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("团购 招牌牛肉面", ((TextView) row.findViewById(R.id.item_recommend_goods_name_tv)).getText().toString());
        // The distance is shown in km with two decimals.
        assertEquals("0.48km", ((TextView) row.findViewById(R.id.item_recommend_goods_juli_tv)).getText().toString());
        // The click goes to item_product_layout inside the row, not to the row's root view.
        row.findViewById(R.id.item_product_layout).performClick();
        next = Shopper.nextStarted();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("user_group_id"));
    }
}
