/*
 * Drives the recommendation screen against the seeded test server. It opens with the home tab's
 * city and position extras, waits until the list has an adapter, and checks the top row. It then
 * taps that row and checks the screen it starts. The rule reseeds the server before the test and
 * closes opened screens after it.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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
public class RecommendForActivityTest {
    /**
     * The row count, goods name and click label asserted below all come from the seed this rule
     * reloads.
     */
    @Rule
    public final TestRule fresh = Screens.fresh();

    @Test
    public void recommendsTheMostViewedGoodsFirstAndOpensAGroupBuysDetails() {
        RecommendForActivity activity = Shopper.open(RecommendForActivity.class, Screens.near(new Intent()));
        ListView list = activity.findViewById(R.id.activity_recommend_for_lv);
        // Polls because the adapter is only set once the server's answer arrives.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(6, list.getAdapter().getCount());
        View row = Screens.row(list, 0);
        assertEquals("招牌牛肉面", ((TextView) row.findViewById(R.id.item_recommend_goods_name_tv)).getText().toString());
        assertEquals("点击量:890", ((TextView) row.findViewById(R.id.item_recommend_goods_pingjia_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_recommend_goods_type_iv).getVisibility());

        // 招牌牛肉面 is in a shop's group buy.
        Shopper.tap(list, 0);
        // The tap starts the group-buy details for the row's group, id 1 in the seed.
        Intent next = Shopper.nextStarted();
        assertEquals(GroupDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("user_group_id"));
    }
}
