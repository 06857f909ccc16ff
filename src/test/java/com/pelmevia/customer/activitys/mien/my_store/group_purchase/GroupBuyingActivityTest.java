/*
 * Checks the owner's group-buying screen, whose three pager tabs list goods for panic buys, goods
 * for group buys and customers' group proposals. Setup builds the activity from the intent
 * StoreOwner.fromStore gives for the store-management row, and teardown runs it through pause,
 * stop and destroy. page switches to a tab and waits for that page's list. Each test then opens a
 * row and checks the intent it starts, and the panic test also completes the set-up and checks
 * that the tab refreshes.
 */
package com.pelmevia.customer.activitys.mien.my_store.group_purchase;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.customer.adapters.MyFragmentPagerAdapter;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyingActivityTest {
    /**
     * The controller is kept so that teardown can drive the screen's lifecycle down to destroy.
     */
    private ActivityController<GroupBuyingActivity> controller;
    private GroupBuyingActivity activity;
    private ViewPager pager;

    @Before
    public void open() {
        StoreOwner.logIn("13800000002");
        controller = Robolectric.buildActivity(GroupBuyingActivity.class,
                StoreOwner.fromStore(R.id.activity_store_management_store_buy_rl, GroupBuyingActivity.class)).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.activity_group_buying_view_pager);
    }

    /** Closes the screen, which leaves the event bus (other tests post what it listens to). */
    @After
    public void close() {
        controller.pause().stop().destroy();
        Shopper.closeAll();
    }

    /** The list of the pager's page at the index once it has loaded. */
    private ListView page(int index) {
        // Indexes 0, 1 and 2 pick the panic-buy, group-buy and orders tab frames; any other index
        // throws.
        activity.findViewById(new int[]{R.id.activity_group_buying_panic_buying_fl, R.id.activity_group_buying_group_buying_fl,
                R.id.activity_group_buying_orders_fl}[index]).performClick();
        // The wait needs the pager on the index, the fragment's view created and its list filled;
        // list returns null until that view exists.
        TestServer.await(() -> pager.getCurrentItem() == index && list(index) != null && list(index).getAdapter() != null);
        return list(index);
    }

    private ListView list(int index) {
        // Each page is a fragment from MyFragmentPagerAdapter, and all three pages use the same
        // list view id.
        View page = ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        return page == null ? null : (ListView) page.findViewById(R.id.fragment_mine_panic_buying_lv);
    }

    @Test
    public void aGoodsItemOutOfAnySaleOpensThePanicBuySetUp() {
        ListView goods = page(0);
        // Three goods are listed, and the third, goods_id 3, is in no sale, so it shows its set-up
        // button.
        assertEquals(3, goods.getAdapter().getCount());
        // 招牌牛肉面 is in the shop's group buy: no set-up button.
        assertEquals(View.GONE, goods.getAdapter().getView(0, null, goods).findViewById(R.id.item_mine_panic_buying_set_btn).getVisibility());
        View row = goods.getAdapter().getView(2, null, goods);
        assertEquals("钟水饺", ((TextView) row.findViewById(R.id.item_mine_panic_buying_name_tv)).getText().toString());
        View set = row.findViewById(R.id.item_mine_panic_buying_set_btn);
        assertEquals(View.VISIBLE, set.getVisibility());
        set.performClick();
        Intent started = Shopper.nextStarted();
        assertEquals(PanicSetActivity.class.getName(), started.getComponent().getClassName());
        // The goods id travels as the string extra goods_id.
        assertEquals("3", started.getStringExtra("goods_id"));
        // Set up there, the panic buy refreshes every tab and takes the item's button away.
        PanicSetActivity panic = Shopper.open(PanicSetActivity.class, started);
        ((EditText) panic.findViewById(R.id.activity_panic_set_price_edt)).setText("13.5");
        ((EditText) panic.findViewById(R.id.activity_panic_set_num_edt)).setText("20");
        panic.findViewById(R.id.activity_panic_set_time_rl).performClick();
        // Submitting the picker dialog accepts the date it already shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        panic.findViewById(R.id.activity_panic_set_ok_btn).performClick();
        TestServer.await(panic::isFinishing);
        // Once the set-up screen has finished, settle lets the refresh that follows reach the tab
        // before the row is rebuilt.
        TestServer.settle();
        // The row is rebuilt from the list's current adapter, so the refreshed data decides
        // whether the button shows.
        assertEquals(View.GONE, goods.getAdapter().getView(2, null, goods).findViewById(R.id.item_mine_panic_buying_set_btn).getVisibility());
    }

    @Test
    public void aGoodsItemOutOfAnySaleOpensTheGroupBuySetUp() {
        ListView goods = page(1);
        View row = goods.getAdapter().getView(2, null, goods);
        assertEquals("钟水饺", ((TextView) row.findViewById(R.id.item_mine_panic_buying_name_tv)).getText().toString());
        row.findViewById(R.id.item_mine_panic_buying_set_btn).performClick();
        Intent started = Shopper.nextStarted();
        assertEquals(GroupSetActivity.class.getName(), started.getComponent().getClassName());
        // The group-buy tab starts GroupSetActivity for the same goods item.
        assertEquals("3", started.getStringExtra("goods_id"));
    }

    @Test
    public void aCustomersGroupProposalOpensForTaking() {
        ListView orders = page(2);
        assertEquals(1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(0, null, orders);
        // The proposal's price is shown with the ￥ sign and two decimals.
        assertEquals("￥10.00", ((TextView) row.findViewById(R.id.item_group_mine_order_price_tv)).getText().toString());
        Shopper.tap(orders, 0);
        Intent started = Shopper.nextStarted();
        assertEquals(GroupOrdersActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("user_group_id"));
        // GroupOrdersActivityTest opens the screen with these same two extras and takes the
        // proposal.
        assertEquals("0", started.getStringExtra("is_take"));
    }
}
