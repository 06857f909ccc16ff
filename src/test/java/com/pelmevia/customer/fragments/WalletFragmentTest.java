/*
 * Opens the wallet tab of a MainActivity after Member.logIn("1") and checks its balance, where its
 * two actions lead, and the balance and history after a withdrawal made through
 * WithdrawCashActivity. Replies come asynchronously, so each check waits through TestServer.await.
 * Started activities are read from the host's recorded intents, and the withdrawal screen is
 * opened from the intent the tab started.
 */
package com.pelmevia.customer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.mien.CustomerTests;
import com.pelmevia.customer.activitys.mien.Member;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.customer.dialogs.CashDailog;
import com.pelmevia.customer.entitys.BankInfoBean;
import com.pelmevia.customer.views.toolbar.SQToolBar;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.function.Supplier;

/** The wallet tab: the balance, its actions (withdrawing, the cash declaration), reloaded after a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theTabsActionsOpenTheWithdrawalAndTheDeclaration() {
        Member.logIn("1");
        MainActivity main = Shopper.open(MainActivity.class);
        main.findViewById(R.id.dividend_fl).performClick();
        // Waits for the seeded balance of 268.50 to be shown.
        TestServer.await(() -> ((TextView) main.findViewById(R.id.fragment_wallet_balance)).getText().toString().equals("268.50元"));

        main.findViewById(R.id.withdraw_cash_tv).performClick();
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawCashActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("WalletFragment", withdraw.getStringExtra("from"));

        // The declaration action sits in the wallet fragment's own toolbar, so the host's
        // fragments are searched for it and its first menu item is clicked.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalletFragment) {
                ((SQToolBar) fragment.getView().findViewById(R.id.sq_toolbar)).getMenu(0).performClick();
            }
        }
        Intent declaration = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), declaration.getComponent().getClassName());
        assertEquals("cash_declaration", declaration.getStringExtra("from"));
    }

    @Test
    public void theBalanceReloadsAfterAWithdrawal() {
        Member.logIn("1");
        MainActivity main = Shopper.open(MainActivity.class);
        main.findViewById(R.id.dividend_fl).performClick();
        // Gives an empty text while the balance view does not exist yet, so await keeps polling
        // rather than failing on null.
        Supplier<String> balance = () -> {
            TextView shown = main.findViewById(R.id.fragment_wallet_balance);
            return shown == null ? "" : shown.getText().toString();
        };
        TestServer.await(() -> balance.get().equals("268.50元"));
        CustomerTests.row(main.findViewById(R.id.rv_list), 1);
        main.findViewById(R.id.withdraw_cash_tv).performClick();
        // Opens the withdrawal screen from the same intent the tab started, so it gets that
        // intent's "from" extra.
        WithdrawCashActivity withdraw = Shopper.open(WithdrawCashActivity.class, shadowOf(main).getNextStartedActivity());

        withdraw.findViewById(R.id.bank_card_info_rel).performClick();
        Intent pick = shadowOf(withdraw).getNextStartedActivity();
        // The bank card picker's reply is built by hand: the server's bank card 1 is parsed into
        // BankInfoBean and returned under the extra bankInfoBeen with result code 326.
        BankInfoBean card = new Gson().fromJson(Shopper.record("bank_cards", "bank_card_id", "1"), BankInfoBean.class);
        shadowOf(withdraw).receiveResult(pick, 326, new Intent().putExtra("bankInfoBeen", card));
        ((EditText) withdraw.findViewById(R.id.activity_withdraw_cash_money_edt)).setText("100");
        TextView most = withdraw.findViewById(R.id.activity_withdraw_cash_ketixian_tv);
        // The withdrawal screen loads the available balance itself, and the test waits for it
        // before confirming.
        TestServer.await(() -> most.getText().toString().equals("可提现余额￥268.50元，"));
        withdraw.findViewById(R.id.ok_btn).performClick();
        // The confirmation dialog appears asynchronously, and its OK button sends the withdrawal.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CashDailog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cash_ok_btn).performClick();
        TestServer.await(withdraw::isFinishing);
        // 268.50 less 101.00 is 167.50, so the history row shows 1.00 taken beyond the 100 typed.
        TestServer.await(() -> balance.get().equals("167.50元"));
        View today = CustomerTests.row(main.findViewById(R.id.rv_list), 1);
        // The row's first shown text is today's date in LocalDate's yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), Shopper.shown(today).get(0));
        assertTrue(Shopper.shown(today).contains("-101.00"));
    }
}
