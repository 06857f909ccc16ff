/*
 * Tests the shop's withdrawal manager for shop 1's owner: the balance and past withdrawals, a new
 * withdrawal to the owner's card, the rules page and a refused empty amount. The manager is built
 * through an ActivityController so a test can take it through stop and restart after the
 * withdrawal screen finishes, and see the balance reload. withdrawing opens the withdrawal screen
 * from the manager's button and waits for its withdrawable amount; the tests that need that screen
 * start from it.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.wallet.SelectCardActivity;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawCashManagerActivityTest {
    /**
     * Kept so that close and the withdrawal test can drive the manager's lifecycle.
     */
    private ActivityController<WithdrawCashManagerActivity> controller;
    private WithdrawCashManagerActivity activity;
    private TextView balance;

    @Before
    public void open() {
        // As the owner's dashboard opens it, for shop 1's owner: the received order 5
        // brought 27.00, and a withdrawal of 10.00 took 10.10 with its fee.
        StoreOwner.logIn("13800000002");
        controller = Robolectric.buildActivity(WithdrawCashManagerActivity.class,
                StoreOwner.fromStore(R.id.activity_store_management_store_cash_rl, WithdrawCashManagerActivity.class)).setup();
        activity = controller.get();
        balance = activity.findViewById(R.id.activity_withdraw_cash_manager_balance_tv);
        // Waits past the 0.00 the balance shows before it loads, so every test starts from the
        // loaded balance.
        TestServer.await(() -> !balance.getText().toString().equals("0.00"));
    }

    @After
    public void close() {
        Shopper.closeAll();
        // The manager was built by the controller rather than Shopper.open, so it is torn down
        // here as well.
        controller.pause().stop().destroy();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The withdrawal screen, opened as the manager's button opens it. */
    private WithdrawCashActivity withdrawing() {
        activity.findViewById(R.id.withdraw_cash_tv).performClick();
        Intent next = Shopper.nextStarted();
        // The manager names itself in the from extra of the withdrawal screen it starts.
        assertEquals("WithdrawCashManagerActivity", next.getStringExtra("from"));
        WithdrawCashActivity cash = Shopper.open(WithdrawCashActivity.class, next);
        // The withdrawable amount comes from the server; tests act on the screen only once it
        // shows.
        TestServer.await(() -> ((TextView) cash.findViewById(R.id.activity_withdraw_cash_ketixian_tv)).length() > 0);
        return cash;
    }

    @Test
    public void theBalanceAndTheWithdrawalsShow() {
        // 27.00 received for order 5, less the earlier 10.00 withdrawal and its 0.10 fee, gives
        // 27.00 − 10.10 = 16.90.
        assertEquals("16.90", balance.getText().toString());
        RecyclerView list = activity.findViewById(R.id.withdrawals_details_list_RecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = StoreOwner.row(list, 0);
        // The seeded withdrawal lists as −10.00, without its fee.
        assertEquals("-10.00", text(row, R.id.item_withdrawals_info_money_tv));
        assertEquals("中国建设银行", text(row, R.id.item_withdrawals_info_bank_tv));
    }

    @Test
    public void theShopWithdrawsToItsCard() {
        WithdrawCashActivity cash = withdrawing();
        cash.findViewById(R.id.bank_card_info_rel).performClick();
        Intent pick = Shopper.nextStarted();
        SelectCardActivity cards = Shopper.open(SelectCardActivity.class, pick);
        RecyclerView list = cards.findViewById(R.id.bank_list_RecyclerView);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        StoreOwner.row(list, 0).performClick();
        // Hands the card list's result code and intent back to the withdrawal screen under the
        // intent that started the list.
        shadowOf(cash).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        ((EditText) cash.findViewById(R.id.activity_withdraw_cash_money_edt)).setText("5");
        cash.findViewById(R.id.ok_btn).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // The fee is 1% of the amount: 5 × 0.01 = 0.05, matching the rate on the rules page.
        assertEquals("本次提现将扣手续费0.05元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_cash_message_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cash_ok_btn).performClick();
        TestServer.await(cash::isFinishing);
        // Stopping and restarting the manager, as returning to it would, makes it show the balance
        // again; the next wait depends on that.
        controller.pause().stop().restart().start().resume();
        // 16.90 − 5.00 − 0.05 = 11.85.
        TestServer.await(() -> balance.getText().toString().equals("11.85"));
        // The new withdrawal went to the number of the card picked in the list.
        assertEquals("6217001234567890", Shopper.record("withdrawals", "money", "5.00").get("number").getAsString());
    }

    @Test
    public void theTitleOpensTheShopsWithdrawalRules() {
        activity.findViewById(R.id.title_right_text).performClick();
        AboutUsActivity rules = Shopper.open(AboutUsActivity.class, Shopper.nextStarted());
        TextView content = rules.findViewById(R.id.activity_about_us_content_tv);
        TestServer.await(() -> content.length() > 0);
        assertEquals("网店提现每笔收取1%手续费，1至3个工作日到账。", content.getText().toString().trim());
    }

    @Test
    public void anEmptyAmountIsRefused() {
        // The amount field is left empty, and the withdrawal screen refuses it with a toast.
        withdrawing().findViewById(R.id.ok_btn).performClick();
        assertEquals("请填写提现金额", ShadowToast.getTextOfLatestToast());
    }
}
