/*
 * Opens the group-orders screen directly with the extras the orders tab passes, user_group_id 5
 * and is_take 0. Once the details load it checks the shop name and the head counts, then takes the
 * proposal with the OK row. The groups record for id 5 then reads is_take 1.
 */
package com.pelmevia.customer.activitys.mien.my_store.group_purchase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupOrdersActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopTakesTheCustomersProposal() {
        StoreOwner.logIn("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupOrdersActivity.class)
                .putExtra("user_group_id", "5").putExtra("is_take", "0");
        GroupOrdersActivity activity = Shopper.open(GroupOrdersActivity.class, intent);
        TextView name = activity.findViewById(R.id.activity_group_orders_shop_name_tv);
        // The shop name is filled from the server's reply, so a non-empty name shows that the
        // details have loaded.
        TestServer.await(() -> name.getText().length() > 0);
        assertEquals("红油抄手", name.getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.activity_group_orders_all_people_tv)).getText().toString());
        // The proposal wants 2 people and has 1 so far.
        assertEquals("1", ((TextView) activity.findViewById(R.id.activity_group_orders_now_people_tv)).getText().toString());
        activity.findViewById(R.id.activity_group_orders_ok_rl).performClick();
        TestServer.await(activity::isFinishing);
        assertEquals("1", Shopper.record("groups", "group_id", "5").get("is_take").getAsString());
    }
}
