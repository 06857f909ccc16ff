/*
 * Drives the cart tab of a logged-in MainActivity and checks the server's stored carts, the list's
 * rows and the toasts. The @Before reloads the seed, opens the tab and waits until all rows are
 * bound, then row() reads the list and cartNumber() reads the server. The tall-screen qualifier
 * keeps all five rows laid out, since row() finds only laid-out rows.
 */
package com.pelmevia.customer.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.home_page.ConfirmOrderActivity;
import com.pelmevia.server.TestServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The cart tab of the main screen: amounts, deletion, checking goods and going to checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ShoppingCartFragmentTest {
    private MainActivity host;
    private RecyclerView list;

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        host = Shopper.open(MainActivity.class);
        host.findViewById(R.id.shopping_fl).performClick();
        list = host.findViewById(R.id.fragment_cart_rv);
        // Row 4 is the last row, so once it is bound every shop and cart row exists.
        TestServer.await(() -> row(4) != null);
        // The tab's click and the fragment's creation each load the cart; a later load builds
        // new, unchecked rows, so every load is let in before a test checks any.
        TestServer.settle();
    }

    /** Rows: 0 the first shop, 1 its cart 1 (2 of 招牌牛肉面 大份), 2 its cart 3, 3 the second shop, 4 its cart 2. */
    private View row(int position) {
        // Gives null for a position that is not laid out, which lets await poll until a row
        // appears.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Scans the server's carts for the given cart_id and returns its number as text, or null when
     * no cart has that id.
     */
    private String cartNumber(String cartId) {
        for (Object cart : TestServer.holds("carts")) {
            JsonObject record = (JsonObject) cart;
            if (cartId.equals(record.get("cart_id").getAsString())) {
                return record.get("number").getAsString();
            }
        }
        return null;
    }

    @Test
    public void thePlusButtonChangesTheAmountTheServerHoldsAndTheTotal() {
        // Checking cart 1 first makes it count toward the total. The plus click raises the
        // server's number from the seed's 2 to 3, and the total 57.00 is 3 × 19.00, matching the
        // 38.00 shown for 2 at checkout.
        row(1).findViewById(R.id.item_cart_goods_check).performClick();
        TestServer.await(() -> row(1) != null);
        row(1).findViewById(R.id.number_picker_plus).performClick();
        TestServer.await(() -> "3".equals(cartNumber("1")));
        TestServer.settle();
        assertEquals("57.00", ((android.widget.TextView) host.findViewById(R.id.fragment_shoppingcart_goods_price_tv)).getText().toString());
    }

    /**
     * Clicking the number opens a popup, and its field and OK button are found through
     * Shopper.inPopup, not in the row.
     */
    private void typeAmount(String number) {
        row(1).findViewById(R.id.number_picker_num).performClick();
        ((EditText) Shopper.inPopup(R.id.edit_cart_number_edt)).setText(number);
        Shopper.inPopup(R.id.edit_cart_number_ok_btn).performClick();
    }

    @Test
    public void anAmountTypedInThePopupIsTheServersAmount() {
        typeAmount("5");
        TestServer.await(() -> "5".equals(cartNumber("1")));
    }

    @Test
    public void anAmountBelowOneIsRefused() {
        typeAmount("0");
        assertEquals("数量不能少于1", ShadowToast.getTextOfLatestToast());
        assertEquals("2", cartNumber("1"));
    }

    @Test
    public void deletingAShopsLastGoodsTakesItOutOfTheServersCartAndTheShopOffTheList() {
        // Cart 2 is the second shop's only goods, so the server's carts drop from 3 to 2 and the
        // list from 5 rows to 3, losing both the shop header and its cart row.
        row(4).findViewById(R.id.btn_delete).performClick();
        TestServer.await(() -> TestServer.holds("carts").size() == 2);
        TestServer.await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void checkoutHandsTheCheckedGoodsPerShopToTheOrderScreen() {
        // Only cart 1 is checked, so cart 3 of the same shop is left out of the carts extra, which
        // groups cart ids under their shop id.
        row(1).findViewById(R.id.item_cart_goods_check).performClick();
        host.findViewById(R.id.fragment_shoppingcart_total_btn).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("[{\"cart_ids\":[\"1\"],\"shop_id\":\"1\"}]", next.getStringExtra("carts"));
        assertEquals("38.00", ((android.widget.TextView) host.findViewById(R.id.fragment_shoppingcart_goods_price_tv)).getText().toString());
    }

    @Test
    public void comingBackToTheCartOrdersNoGoodsThatWereCheckedBefore() {
        row(1).findViewById(R.id.item_cart_goods_check).performClick();
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Leaving for the home tab and coming back rebuilds the cart with unchecked rows.
        host.findViewById(R.id.home_page_fl).performClick();
        host.findViewById(R.id.shopping_fl).performClick();
        // The tab's click reloads the cart into a new adapter.
        TestServer.await(() -> list.getAdapter() != before);
        host.findViewById(R.id.fragment_shoppingcart_total_btn).performClick();
        assertEquals("请至少选择一件商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkoutWithNothingCheckedAsksForAGoods() {
        host.findViewById(R.id.fragment_shoppingcart_total_btn).performClick();
        assertEquals("请至少选择一件商品", ShadowToast.getTextOfLatestToast());
    }
}
