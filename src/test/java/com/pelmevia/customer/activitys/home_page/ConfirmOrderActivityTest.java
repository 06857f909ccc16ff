/*
 * Robolectric tests drive order confirmation on a reset server with a logged-in shopper. They
 * enter either with a "carts" extra listing cart ids per shop, or with a single goods_id,
 * goods_num and buy_now. Each following screen is opened from the intent the previous click
 * started, and RecyclerView rows are fetched by adapter position. Totals are read from the screen,
 * and outcomes from the server's orders, carts and users records. The h2400dp qualifier gives a
 * tall window, so rows further down get bound view holders without scrolling.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.PatResultActivity;
import com.pelmevia.customer.activitys.mien.PatResultFailActivity;
import com.pelmevia.customer.activitys.mien.order.AllOrderActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order from the cart or of one goods: delivery, coupon, address, paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ConfirmOrderActivityTest {
    /**
     * Two shop groups: shop 1 with carts 1 and 3, and shop 2 with cart 2. They match the two shop
     * rows.
     */
    private static final String CARTS = "[{\"cart_ids\":[\"1\",\"3\"],\"shop_id\":\"1\"},{\"cart_ids\":[\"2\"],\"shop_id\":\"2\"}]";
    /**
     * Set by open. Every helper reads it, and each test opens it again.
     */
    private ConfirmOrderActivity activity;

    /** Opens the screen as the cart tab does (row 0 the address, 1 and 2 the shops, 3 the totals). */
    private void open(Intent intent) {
        TestServer.reset();
        Shopper.logIn();
        activity = Shopper.open(ConfirmOrderActivity.class, intent);
        // Loading is asynchronous, and a bound row 2 means both shop rows are present. Row 3 is
        // not awaited, so tests that use the totals row wait for it themselves.
        TestServer.await(() -> row(activity, R.id.order_recycler, 2) != null);
    }

    private void openFromCart() {
        open(new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("carts", CARTS));
    }

    /**
     * Returns null instead of throwing when no holder is bound at position, which lets it serve as
     * an await condition. It is static and takes the screen, so it also works on the delivery,
     * product and address screens.
     */
    static View row(Activity screen, int listId, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String total() {
        // Read from the whole window, since the total lies outside the recycler rows.
        return text(activity.getWindow().getDecorView(), R.id.order_total_price);
    }

    /** Starts the screen that the last click opened. */
    private <T extends Activity> T next(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // of activity.
        return Shopper.open(screen, shadowOf(activity).getNextStartedActivity());
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theCartsGoodsShowPerShopWithTheirDeliveryAndTotal() {
        openFromCart();
        // Both shops together come to 78.80. Shop 1 alone is 53.00, leaving 25.80 for shop 2.
        assertEquals("￥78.80", total());
        assertEquals("商家配送", text(row(activity, R.id.order_recycler, 1), R.id.tv_method_delivery));
        assertEquals("￥53.00", text(row(activity, R.id.order_recycler, 1), R.id.tv_total));
        assertEquals("到店自取", text(row(activity, R.id.order_recycler, 2), R.id.tv_method_delivery));
    }

    @Test
    public void choosingSelfPickupDropsTheDeliveryFee() {
        openFromCart();
        row(activity, R.id.order_recycler, 1).findViewById(R.id.layout_delivery).performClick();
        ConfirmOrderDeliveryActivity delivery = next(ConfirmOrderDeliveryActivity.class);
        TestServer.await(() -> row(delivery, R.id.delivery_recycler, 1) != null);
        row(delivery, R.id.delivery_recycler, 1).performClick();
        // The total drops from 78.80 to 75.80, so shop 1's delivery fee was 3.00.
        TestServer.await(() -> "￥75.80".equals(total()));
        assertEquals("到店自取", text(row(activity, R.id.order_recycler, 1), R.id.tv_method_delivery));
    }

    @Test
    public void aPlatformCouponComesOffTheTotal() {
        openFromCart();
        // Waited for here because open only waits for row 2.
        TestServer.await(() -> row(activity, R.id.order_recycler, 3) != null);
        row(activity, R.id.order_recycler, 3).findViewById(R.id.layout_coupon_platform).performClick();
        CouponChoseActivity coupons = next(CouponChoseActivity.class);
        ListView list = coupons.findViewById(R.id.activity_coupon_chose_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view is built from the adapter, so the click does not depend on the list having
        // laid out a child.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The total drops from 78.80 to 68.80, so the platform coupon takes off 10.00.
        TestServer.await(() -> "￥68.80".equals(total()));
    }

    @Test
    public void aShopsSeveralGoodsOpenAsTheirList() {
        openFromCart();
        row(activity, R.id.order_recycler, 1).findViewById(R.id.item_product_list_layout).performClick();
        ConfirmOrderProductActivity products = next(ConfirmOrderProductActivity.class);
        TestServer.await(() -> row(products, R.id.product_recycle, 1) != null);
        assertEquals("招牌牛肉面", text(row(products, R.id.product_recycle, 0), R.id.product_name));
        // Shop 1's two carts become rows 0 and 1 of the product list.
        assertEquals("x1", text(row(products, R.id.product_recycle, 1), R.id.product_number));
    }

    @Test
    public void anotherAddressBecomesTheOrdersAddress() {
        openFromCart();
        row(activity, R.id.order_recycler, 0).findViewById(R.id.layout_address).performClick();
        ConfirmOrderAddressListActivity addresses = next(ConfirmOrderAddressListActivity.class);
        TestServer.await(() -> row(addresses, R.id.address_recycler, 1) != null);
        row(addresses, R.id.address_recycler, 1).performClick();
        // The address row changes once the chosen address, row 1 of the list, is handed back.
        TestServer.await(() -> text(row(activity, R.id.order_recycler, 0), R.id.tv_address_detail).contains("宽窄巷子"));
    }

    private void submitAndPayFromTheBalance(String password) {
        // The order matters: submitting opens the payment popup, the balance method must be picked
        // inside it, and only then is the password asked for.
        activity.findViewById(R.id.submit_order).performClick();
        Shopper.inPopup(R.id.payment_method_balance).performClick();
        Shopper.enterPayPassword(password);
    }

    /** The state of the order made last but one (the first shop's) and last (the second's). */
    private String state(int fromLast) {
        JsonArray orders = TestServer.holds("orders");
        // Needs at least fromLast orders on the server, or get throws.
        return orders.get(orders.size() - fromLast).getAsJsonObject().get("is_status").getAsString();
    }

    @Test
    public void payingFromTheBalanceWithThePayPasswordPaysTheOrders() {
        // Opened first because the result page is started from main, and main must still be open
        // after going home.
        MainActivity main = Shopper.open(MainActivity.class);
        openFromCart();
        submitAndPayFromTheBalance("654321");
        // 268.50 is the balance left untouched by a wrong password. Less the 78.80 total it gives
        // 189.70.
        TestServer.await(() -> "189.70".equals(Shopper.record("users", "user_id", "1").get("balance").getAsString()));
        assertEquals("2", state(2));
        assertEquals("2", state(1));
        // Both orders are at status 2 and the carts table is empty, so paying used up the ordered
        // cart rows.
        assertEquals(0, TestServer.holds("carts").size());
        Activity result = Shopper.open(PatResultActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("支付成功", text(result.getWindow().getDecorView(), R.id.pay_money_tv));
        result.findViewById(R.id.back_home_bt).performClick();
        // Going home finishes both the result page and the confirmation screen, but not main.
        assertTrue(result.isFinishing() && activity.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aWrongPayPasswordLeavesTheOrderUnpaid() {
        openFromCart();
        submitAndPayFromTheBalance("111111");
        TestServer.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", state(1));
        // Status 1 and an unchanged 268.50 show that nothing was charged.
        assertEquals("268.50", Shopper.record("users", "user_id", "1").get("balance").getAsString());
    }

    @Test
    public void alipayAnswersUnpaidAndTheFailurePageOpens() {
        // The failure path depends on PayTask's static resultStatus, so the test first checks that
        // it holds the expected value.
        assertEquals("6001", PayTask.resultStatus);
        openFromCart();
        activity.findViewById(R.id.submit_order).performClick();
        Shopper.inPopup(R.id.payment_method_alipay).performClick();
        // Choosing the method finishes the confirmation screen, and the failure page is then
        // opened from the intent it started.
        TestServer.await(activity::isFinishing);
        Activity failed = next(PatResultFailActivity.class);
        assertEquals("支付失败", text(failed.getWindow().getDecorView(), R.id.pay_money_tv));
        assertEquals("1", state(1));
        failed.findViewById(R.id.check_order_bt).performClick();
        assertEquals(AllOrderActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void submittingWhenTheOrderFailedToLoadDoesNothing() {
        TestServer.reset();
        Shopper.logIn();
        // the cart row was ordered meanwhile, so the server no longer has it
        activity = Shopper.open(ConfirmOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("carts", "[{\"cart_ids\":[\"99\"],\"shop_id\":\"1\"}]"));
        // The click happens only after the status layout shows the error text, so it lands on a
        // screen whose load failed.
        TestServer.await(() -> Shopper.texts(activity.findViewById(R.id.status_layout)).contains(activity.getString(R.string.status_error)));
        activity.findViewById(R.id.submit_order).performClick();
        // No popup and no finishing show that the click was ignored.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void buyingNowOrdersTheOneGoods() {
        open(new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("goods_id", "2").putExtra("goods_num", "3").putExtra("buy_now", "1"));
        assertEquals("红油抄手", text(row(activity, R.id.order_recycler, 1), R.id.product_name));
        // Three of goods 2 give a total of 39.00.
        assertEquals("￥39.00", total());
    }

    @Test
    public void goodsOutOfStockAskWhetherToGoOnBeforePaying() {
        open(new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("goods_id", "3").putExtra("goods_num", "1").putExtra("buy_now", "1"));
        activity.findViewById(R.id.submit_order).performClick();
        // The stock question comes after submitting, so the dialog is awaited and the payment
        // popup must not exist yet.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The payment popup appears only after the positive answer.
        TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(Shopper.inPopup(R.id.payment_method_balance).isShown());
    }
}
