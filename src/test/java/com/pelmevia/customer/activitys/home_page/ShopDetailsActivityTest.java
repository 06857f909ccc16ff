/*
 * Tests shop 1's page for logged-in user 1: its details, its goods by category, the cart badge and
 * sum, adding and removing goods, options chosen in a popup, settling, coupons and clearing. Each
 * test reseeds the server and waits for the shop title before acting. Cart changes reach the
 * server only after a delay. Cart tests therefore change the cart, advance the main looper's clock
 * past that delay, and then poll the server's cart records until they read as expected.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest {
    private ShopDetailsActivity activity;

    @Before
    public void open() {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(ShopDetailsActivity.class, shopIntent("1"));
        TestServer.await(() -> "蜀香面馆".equals(text(R.id.tv_store_title)));
    }

    /** As a goods' page opens its shop. */
    static Intent shopIntent(String shopId) {
        // Shared with the shop search test's setup; only the shop id varies, and city and position
        // are fixed.
        return new Intent().putExtra("city", "成都市").putExtra("shop_id", shopId)
                .putExtra("longitude", "104.072").putExtra("latitude", "30.663");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View goodsRow(int position) {
        RecyclerView goods = (RecyclerView) activity.findViewById(R.id.food_recyclerview);
        // findViewHolderForAdapterPosition yields null for a row not laid out, so only rows
        // already on screen can be used.
        return goods.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user's lines in the server's cart for the shop, as "goods_id/sku_id x number". */
    private static String serverCart() {
        StringBuilder lines = new StringBuilder();
        for (JsonElement e : TestServer.holds("carts")) {
            JsonObject line = e.getAsJsonObject();
            // Only user 1's lines for shop 1 count, in the server's array order; a goods without a
            // sku prints as "2/ x2".
            if ("1".equals(line.get("user_id").getAsString()) && "1".equals(line.get("shop_id").getAsString())) {
                lines.append(line.get("goods_id").getAsString()).append('/').append(line.get("sku_id").getAsString())
                        .append(" x").append(line.get("number").getAsString()).append(' ');
            }
        }
        // trim drops the trailing space, so an empty cart gives the empty string.
        return lines.toString().trim();
    }

    /** The cart syncs with the server two seconds after the last change. */
    private static void awaitSync(String expected) {
        // Idling two seconds fires the delayed sync; polling then covers the request's round trip.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.await(() -> expected.equals(serverCart()));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopShowsItsGoodsByCategoryAndTheUsersCart() {
        assertEquals("成都市锦江区春熙路12号", text(R.id.tv_store_address));
        assertEquals("面食", text(R.id.food_header));
        assertEquals("招牌牛肉面", ((TextView) goodsRow(0).findViewById(R.id.item_recommend_goods_name_tv)).getText().toString());
        // Seeded cart: goods 1 with sku 2 twice and goods 2 once, three pieces for ￥50.00.
        assertEquals("3", text(R.id.car_badge));
        assertEquals("￥50.00", text(R.id.car_amount));
    }

    @Test
    public void addingAPlainGoodsPutsItInTheServersCart() {
        // Row 1 is goods 2 at ￥12.00: 50.00 + 12.00 = 62.00, and its line goes from x1 to x2.
        goodsRow(1).findViewById(R.id.iv_add).performClick();
        assertEquals("4", text(R.id.car_badge));
        assertEquals("￥62.00", text(R.id.car_amount));
        awaitSync("1/2 x2 2/ x2");
    }

    @Test
    public void takingAGoodsOutRemovesItsLineFromTheServersCart() {
        // Taking out the only piece of goods 2 gives 50.00 − 12.00 = 38.00, and its line is
        // removed rather than kept at zero.
        goodsRow(1).findViewById(R.id.iv_sub).performClick();
        assertEquals("2", text(R.id.car_badge));
        assertEquals("￥38.00", text(R.id.car_amount));
        awaitSync("1/2 x2");
    }

    @Test
    public void anOptionChosenInThePopupGoesToTheCartAsItsSku() {
        goodsRow(0).findViewById(R.id.btn_choose_option).performClick();
        // The popup shows the option's price of ￥15.00. Adding it gives 50.00 + 15.00 = 65.00 and
        // a new line for goods 1 with sku 1 after the seeded ones.
        assertEquals("￥15.00", ((TextView) Shopper.inPopup(R.id.tv_price)).getText().toString());
        Shopper.inPopup(R.id.btn_add).findViewById(R.id.iv_add).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("4", text(R.id.car_badge));
        assertEquals("￥65.00", text(R.id.car_amount));
        awaitSync("1/2 x2 2/ x1 1/1 x1");
    }

    @Test
    public void settlingHandsTheServersCartLinesToTheOrderScreen() {
        activity.findViewById(R.id.car_settle).performClick();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen receives the shop's cart ids 1 and 3 as a JSON array grouped by shop.
        assertEquals("[{\"cart_ids\":[\"1\",\"3\"],\"shop_id\":\"1\"}]", order.getStringExtra("carts"));
    }

    @Test
    public void aCouponOfTheShopIsTakenOnTheServer() {
        Shopper.logIn("{\"user_id\":\"5\"}");
        RecyclerView coupons = (RecyclerView) activity.findViewById(R.id.rc_coupon_view);
        coupons.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.await(() -> TestServer.holds("user_coupons").toString().contains("\"user_id\":\"5\",\"coupon_id\":\"2\""));
    }

    @Test
    public void clearingTheCartEmptiesItOnTheServer() {
        // Clearing asks for confirmation; the latest dialog's positive button confirms it.
        activity.findViewById(R.id.car_clear).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the server's empty cart and the hidden badge before the sum is read.
        TestServer.await(() -> serverCart().isEmpty() && activity.findViewById(R.id.car_badge).getVisibility() == View.GONE);
        assertEquals("￥0.00", text(R.id.car_amount));
    }

    @Test
    public void aGoodsRowOpensTheGoodsAndTheSearchBoxTheShopsSearch() {
        goodsRow(1).findViewById(R.id.food_main).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("goods_id"));
        activity.findViewById(R.id.fragment_store_search_edt).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("shop_id"));
    }
}
