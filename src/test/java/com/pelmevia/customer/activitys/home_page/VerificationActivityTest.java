/*
 * Tests the older order confirmation reached from the shop search. It opens with cart ids grouped
 * per shop: ids 1 and 3 for shop 1 and id 2 for shop 2. It shows the user, each shop's goods and
 * the sum, applies platform and shop coupons, and pays by balance, UnionPay or WeChat. Each test
 * logs in first; then open() reseeds the server and waits for both shop rows to be laid out.
 * Paying goes through a pay-way popup, and the server's orders, carts and user balance are checked
 * afterwards.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.PayPasswordActivity;
import com.pelmevia.server.TestServer;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

/** The older order confirmation that the shop search's checkout opens: its sums, paying. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class VerificationActivityTest {
    /**
     * The class's tall-screen qualifier gives the list room to lay out both shop rows, which
     * open() waits for by child count.
     */
    private VerificationActivity activity;

    /** Opens it as the shop search does, with the checked cart goods per shop. */
    private void open() {
        TestServer.reset();
        activity = Shopper.open(VerificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                        .putExtra("cart_ids", "[{\"cart_ids\":[\"1\",\"3\"],\"shop_id\":\"1\"},{\"cart_ids\":[\"2\"],\"shop_id\":\"2\"}]"));
        ListView shops = activity.findViewById(R.id.activity_verification_lv);
        // Waits for two children, not only the adapter, because tests read shop rows through
        // getChildAt.
        TestServer.await(() -> shops.getAdapter() != null && shops.getChildCount() == 2);
    }

    private String money() {
        return ((TextView) activity.findViewById(R.id.activity_verification_money_tv)).getText().toString();
    }

    /** Picks that pay way in the pay-way popup and confirms. */
    private void payBy(int way) {
        // The confirm button opens the popup; the chosen pay way and then the popup's OK button
        // start the payment.
        activity.findViewById(R.id.activity_verification_ok_btn).performClick();
        Shopper.inPopup(way).performClick();
        Shopper.inPopup(R.id.popupwindow_pay_way_ok_btn).performClick();
    }

    private void payFromTheBalance() {
        payBy(R.id.popupwindow_pay_way_yue_rb);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theGoodsPerShopAndTheSumToPayShow() {
        Shopper.logIn();
        open();
        assertEquals("张小花", ((TextView) activity.findViewById(R.id.activity_verification_user_name_tv)).getText().toString());
        ListView shops = activity.findViewById(R.id.activity_verification_lv);
        assertEquals("蜀香面馆", ((TextView) shops.getChildAt(0).findViewById(R.id.item_verification_shop_name_tv)).getText().toString());
        // Seeded sum for both shops' lines.
        assertEquals("￥83.80", money());
    }

    @Test
    public void aPlatformCouponComesOffWhatToPay() {
        Shopper.logIn();
        open();
        activity.findViewById(R.id.activity_verification_coupon_rl).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        CouponChoseActivity coupons = Shopper.open(CouponChoseActivity.class, choose);
        ListView list = coupons.findViewById(R.id.activity_coupon_chose_lv);
        TestServer.await(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The coupon screen's result code and intent are delivered to the confirmation by hand.
        shadowOf(activity).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The platform coupon takes ￥10.00 off: 83.80 − 10.00 = 73.80.
        assertEquals("￥73.80", money());
    }

    /** Opens the coupon choice of the first shop's 店铺优惠券 row. */
    private CouponChoseActivity shopCoupons() {
        ListView shops = activity.findViewById(R.id.activity_verification_lv);
        shops.getChildAt(0).findViewById(R.id.item_verification_coupon_rl).performClick();
        return Shopper.open(CouponChoseActivity.class, Shopper.nextStarted());
    }

    @Test
    public void aShopCouponTakenInTheCouponCentreComesOffItsShopUntilNoCouponIsChosen() {
        Shopper.logIn("{\"user_id\":\"5\"}");
        open();
        // User 5 takes a shop coupon in the coupon centre reached from the home tab; the test taps
        // row 1 and waits for the success toast before opening the first shop's coupon choice.
        ListView centre = Shopper.open(CouponsActivity.class, Screens.fromHome(R.id.coupon_main)).findViewById(R.id.activity_coupons_lv);
        TestServer.await(() -> centre.getAdapter() != null);
        Shopper.tap(centre, 1);
        TestServer.await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = shopCoupons().findViewById(R.id.activity_coupon_chose_lv);
        TestServer.await(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The shop coupon takes ￥5.00 off the first shop: 83.80 − 5.00 = 78.80, and choosing no
        // coupon restores 83.80.
        assertEquals("￥78.80", money());
        shopCoupons().findViewById(R.id.activity_coupon_chose_chose_no_rl).performClick();
        assertEquals("￥83.80", money());
    }

    @Test
    public void payingFromTheBalanceWithThePayPasswordPaysTheOrders() {
        Shopper.logIn();
        open();
        payFromTheBalance();
        // After the password, the balance drops by the sum: 268.50 − 83.80 = 184.70, the value
        // polled for.
        Shopper.enterPayPassword("654321");
        TestServer.await(() -> "184.70".equals(Shopper.record("users", "user_id", "1").get("balance").getAsString()));
        JsonArray orders = TestServer.holds("orders");
        // The newest order is marked 2 once paid, and every cart line is gone, those of both shops
        // included.
        assertEquals("2", orders.get(orders.size() - 1).getAsJsonObject().get("is_status").getAsString());
        assertEquals(0, TestServer.holds("carts").size());
    }

    @Test
    public void aRemarkGoesWithItsOwnShopsOrderOnly() {
        Shopper.logIn();
        open();
        // Counted before paying because the seed already holds orders; paying adds one order per
        // shop.
        int orders = TestServer.holds("orders").size();
        ListView shops = activity.findViewById(R.id.activity_verification_lv);
        ((EditText) shops.getChildAt(0).findViewById(R.id.edittext_remark)).setText("不要香菜");
        payFromTheBalance();
        TestServer.await(() -> TestServer.holds("orders").size() == orders + 2);
        JsonArray held = TestServer.holds("orders");
        // Only the new orders are checked: shop 1's order carries the remark typed in its row, and
        // the other order's remark is empty.
        for (int i = orders; i < held.size(); i++) {
            JsonObject order = held.get(i).getAsJsonObject();
            assertEquals("1".equals(order.get("shop_id").getAsString()) ? "不要香菜" : "",
                    order.get("remark").getAsString());
        }
    }

    @Test
    public void theBalanceWithoutAPayPasswordLeadsToSettingOne() {
        Shopper.logIn("{\"user_id\":\"1\",\"pay_password\":\"\"}");
        open();
        payFromTheBalance();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For this login, the negative button of the dialog that appears starts
        // PayPasswordActivity; nothing is paid, so the three seeded cart lines remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PayPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, TestServer.holds("carts").size());
    }

    @Test
    public void unionPayAnswersCancelledAndTheOrdersStayUnpaid() {
        Shopper.logIn();
        open();
        int orders = TestServer.holds("orders").size();
        payBy(R.id.popupwindow_pay_way_yinlian_rb);
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The UnionPay screen is opened with the intent the confirmation started for a result, and
        // that screen's result is fed back.
        Intent pay = shadowOf(activity).getNextStartedActivityForResult().intent;
        PayActivity plugin = Shopper.open(PayActivity.class, pay);
        shadowOf(activity).receiveResult(pay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals(" 你已取消了本次订单的支付！ ", ShadowToast.getTextOfLatestToast());
        JsonArray held = TestServer.holds("orders");
        // The two orders exist before any money moves: the last is still marked 1, and the balance
        // stays at 268.50.
        assertEquals(orders + 2, held.size());
        assertEquals("1", held.get(held.size() - 1).getAsJsonObject().get("is_status").getAsString());
        assertEquals("268.50", Shopper.record("users", "user_id", "1").get("balance").getAsString());
    }

    @Test
    public void weChatPayAsksForWeChatAndMakesNoOrder() {
        Shopper.logIn();
        open();
        int orders = TestServer.holds("orders").size();
        payBy(R.id.popupwindow_pay_way_weixin_rb);
        // No order is created when the WeChat app is missing.
        assertEquals("未安装微信，请安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, TestServer.holds("orders").size());
    }
}
