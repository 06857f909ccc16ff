package com.pelmevia.customer.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.mien.Member;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.customer.views.toolbar.SQToolBar;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet tab: the balance and its actions (withdrawing, the cash declaration). */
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
        TestServer.await(() -> ((TextView) main.findViewById(R.id.fragment_wallet_balance)).getText().toString().equals("268.50元"));

        main.findViewById(R.id.withdraw_cash_tv).performClick();
        Intent withdraw = shadowOf(main).getNextStartedActivity();
        assertEquals(WithdrawCashActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("WalletFragment", withdraw.getStringExtra("from"));

        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalletFragment) {
                ((SQToolBar) fragment.getView().findViewById(R.id.sq_toolbar)).getMenu(0).performClick();
            }
        }
        Intent declaration = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), declaration.getComponent().getClassName());
        assertEquals("cash_declaration", declaration.getStringExtra("from"));
    }
}
