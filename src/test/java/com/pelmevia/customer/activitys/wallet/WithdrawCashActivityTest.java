/*
 * Checks withdrawing from the wallet of user "1", whose balance the test server holds at 268.50.
 * open() gets to the point a user would reach: it opens the withdraw screen as the wallet tab does
 * and opens the card picker from it. It then taps the first card, hands the picker's result back
 * by hand, and waits for the card number and the withdrawable amount to show. submit() enters an
 * amount, taps OK and returns the dialog that answers; the tests then read the stored withdrawal
 * and balance through Shopper.record.
 */
package com.pelmevia.customer.activitys.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.Member;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Withdrawing from the wallet to a card picked from the user's cards, as the wallet tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashActivityTest {
    private WithdrawCashActivity activity;

    @Before
    public void open() {
        Member.logIn("1");
        activity = Shopper.open(WithdrawCashActivity.class, new Intent(RuntimeEnvironment.getApplication(), WithdrawCashActivity.class)
                .putExtra("from", "WalletFragment").putExtra("cash_declaration", "cash_declaration"));
        activity.findViewById(R.id.bank_card_info_rel).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SelectCardActivity cards = Shopper.open(SelectCardActivity.class, pick);
        RecyclerView list = cards.findViewById(R.id.bank_list_RecyclerView);
        TestServer.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.bank_card_info_rel).performClick();
        // The picker and the withdraw screen run here as separate activities, so the picker's
        // result only reaches the withdraw screen through receiveResult with the original request
        // intent.
        shadowOf(activity).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.bank_number_tv)).getText().toString().equals("6222021234567890123"));
        // This wait matters: until the withdrawable amount arrives, the withdraw-all link does
        // nothing, as theWithdrawAllLinkWaitsForTheBalance shows.
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.activity_withdraw_cash_ketixian_tv)).length() > 0);
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    private Dialog submit(String money) {
        ((EditText) activity.findViewById(R.id.activity_withdraw_cash_money_edt)).setText(money);
        activity.findViewById(R.id.ok_btn).performClick();
        // In every test here OK is answered by a dialog, so the helper waits until the latest
        // dialog is showing rather than for a particular kind.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theWithdrawalTakesTheMoneyAndTheFee() {
        Dialog fee = submit("100");
        assertTrue(((TextView) fee.findViewById(R.id.dialog_cash_message_tv)).getText().toString().startsWith("本次提现将扣手续费1"));
        // Worked numbers: the balance falls from 268.50 to 167.50, a drop of 101, which is the 100
        // asked plus the fee of 1 the dialog announces.
        fee.findViewById(R.id.dialog_cash_ok_btn).performClick();
        TestServer.await(activity::isFinishing);
        JsonObject withdrawal = Shopper.record("withdrawals", "user_id", "1");
        assertEquals("6222021234567890123", withdrawal.get("number").getAsString());
        assertEquals("167.50", Shopper.record("users", "user_id", "1").get("balance").getAsString());
    }

    @Test
    public void theWithdrawAllLinkWaitsForTheBalance() {
        // Built directly with Robolectric and only created, so the screen exists before its
        // balance request has answered. It is destroyed at the end because it was not opened
        // through Shopper.open.
        ActivityController<WithdrawCashActivity> early = Robolectric.buildActivity(WithdrawCashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawCashActivity.class)
                        .putExtra("from", "WalletFragment").putExtra("cash_declaration", "cash_declaration")).create();
        WithdrawCashActivity screen = early.get();
        EditText amount = screen.findViewById(R.id.activity_withdraw_cash_money_edt);
        screen.findViewById(R.id.activity_withdraw_cash_ketixian_all_tv).performClick();
        assertEquals("", amount.getText().toString());
        TestServer.await(() -> ((TextView) screen.findViewById(R.id.activity_withdraw_cash_ketixian_tv)).length() > 0);
        screen.findViewById(R.id.activity_withdraw_cash_ketixian_all_tv).performClick();
        // Once the withdrawable amount is shown, the link copies the whole 268.50 into the amount
        // field.
        assertEquals("268.50", amount.getText().toString());
        early.destroy();
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() {
        Dialog refused = submit("300");
        assertEquals("余额不足", ((TextView) refused.findViewById(R.id.dialog_cash_message_tv)).getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("268.50", Shopper.record("users", "user_id", "1").get("balance").getAsString());
    }

    @Test
    public void anAmountThatLeavesNoRoomForTheFeeOffersTheMostThatCanBeWithdrawn() {
        // 268 plus its fee would exceed 268.50, so the dialog offers 265.84 instead, leaving 2.66
        // of the balance for the fee. Accepting only puts that figure in the field; no withdrawal
        // is made and the balance is untouched.
        Dialog most = submit("268");
        assertEquals("265.84", ((TextView) most.findViewById(R.id.dialog_cash_money_tv)).getText().toString());
        most.findViewById(R.id.dialog_cash_ok_btn).performClick();
        assertEquals("265.84", ((EditText) activity.findViewById(R.id.activity_withdraw_cash_money_edt)).getText().toString());
        assertEquals("268.50", Shopper.record("users", "user_id", "1").get("balance").getAsString());
    }
}
