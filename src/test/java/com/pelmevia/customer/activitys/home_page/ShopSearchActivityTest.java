/*
 * Tests the in-shop goods search. Setup opens shop 1's page for logged-in user 1 and waits for its
 * cart badge to read 3. It then clicks the search box and opens the search with the intent that
 * click started, so the search has the shop's id and shows the same cart. The tests search by word
 * or by scanned barcode, add goods, settle into the older order confirmation, and check the
 * server's cart records.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopSearchActivityTest {
    private ShopSearchActivity activity;

    /** Opens the search as the shop's page does, from its search box. */
    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        ShopDetailsActivity shop = Shopper.open(ShopDetailsActivity.class,
                ShopDetailsActivityTest.shopIntent("1"));
        // Waiting for the badge makes sure the shop's cart has loaded before the search opens.
        TestServer.await(() -> ((TextView) shop.findViewById(R.id.car_badge)).getText().toString().equals("3"));
        shop.findViewById(R.id.fragment_store_search_edt).performClick();
        activity = Shopper.open(ShopSearchActivity.class, shadowOf(shop).getNextStartedActivity());
    }

    private void search(String words) {
        EditText box = (EditText) activity.findViewById(R.id.fragment_store_search_edt);
        box.setText(words);
        // Only a key-down Enter event is sent; the search starts from that event.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Finds the first RecyclerView depth first, starting with the view itself; returns null when
     * the tree holds none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View row(int position) {
        // Rows come from laid-out view holders, so callers idle the main looper after results
        // arrive and before reading a row.
        return list(activity.findViewById(R.id.activity_recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aWordFindsTheShopsGoodsWithTheShopsCart() {
        search("抄手");
        // This word matches a single goods, goods 2, and the badge still counts the shop's three
        // seeded pieces.
        TestServer.await(() -> list(activity.findViewById(R.id.activity_recyclerView)).getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("红油抄手", ((TextView) row(0).findViewById(R.id.item_recommend_goods_name_tv)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.car_badge)).getText().toString());
    }

    @Test
    public void goodsAddedHereAreSettledThroughTheServersCart() {
        search("抄手");
        TestServer.await(() -> list(activity.findViewById(R.id.activity_recyclerView)).getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        // Adding one piece of goods 2 raises the badge from 3 to 4, and after settling the
        // server's line for goods 2 reads 2, up from 1.
        row(0).findViewById(R.id.iv_add).performClick();
        assertEquals("4", ((TextView) activity.findViewById(R.id.car_badge)).getText().toString());
        activity.findViewById(R.id.car_settle).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(VerificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", Shopper.record("carts", "goods_id", "2").get("number").getAsString());
    }

    @Test
    public void settlingKeepsTheOptionChosenForACartsGoods() {
        search("抄手");
        TestServer.await(() -> list(activity.findViewById(R.id.activity_recyclerView)).getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.car_settle).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Settling from the search leaves goods 1's cart line as sku 2 with two pieces, as seeded.
        assertEquals("2", Shopper.record("carts", "goods_id", "1").get("sku_id").getAsString());
        assertEquals("2", Shopper.record("carts", "goods_id", "1").get("number").getAsString());
    }

    @Test
    public void aCodeScannedInAShopFindsItsGoods() {
        // Opens a second search directly, for shop 2 with a barcode; the search from setup stays
        // open until closeAll.
        activity = Shopper.open(ShopSearchActivity.class, new Intent().putExtra("shop_id", "2").putExtra("barcode", "6901234567892"));
        TestServer.await(() -> list(activity.findViewById(R.id.activity_recyclerView)).getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals("四川丑柑", ((TextView) row(0).findViewById(R.id.item_recommend_goods_name_tv)).getText().toString());
    }

    @Test
    public void anEmptyWordIsRefused() {
        search("");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // An empty word raises the toast and leaves the result list hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_recyclerView).getVisibility());
    }
}
