/*
 * Tests the earnings screen of regional manager user 3 against shop 1's seeded orders. The first
 * test checks the balance, commission and list rows, and that withdrawing starts the cash screen
 * tagged with its origin. The second follows that path to a withdrawal stored on the server. The
 * third moves the start day past the orders and shows the range-filtered figures dropping to zero.
 * The text helper reads any TextView by id under a given root, either the window's decor view or a
 * list row.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.customer.activitys.wallet.WithdrawCashActivity;
import com.pelmevia.customer.dialogs.CashDailog;
import com.pelmevia.customer.entitys.BankInfoBean;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusinessStatisticsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Before
    public void signIn() {
        // Every test is signed in as user 3, the id the stored withdrawal must carry.
        SignIn.as("3");
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theManagersEarningsOnHisShopsOrdersShow() {
        BusinessStatisticsActivity statistics = Shopper.open(BusinessStatisticsActivity.class);
        ListView list = statistics.findViewById(R.id.activity_business_statistics_lv);
        // Once loaded, the list has two rows; the adapter is null before that, hence the null
        // check.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Orders 3 and 5 of shop 1: 2 x 12.00 at 5% and 15.00 + 12.00 at 10% and 5%, his 20% of that.
        assertEquals("0.66", text(statistics.getWindow().getDecorView(), R.id.activity_business_statistics_balance_tv));
        // Worked through, 2 x 12.00 x 5% = 1.20, 15.00 x 10% = 1.50 and 12.00 x 5% = 0.60 make
        // 3.30, and 20% of 3.30 gives the 0.66 balance. The 0.42 commission is also the first
        // row's amount, shown with a plus sign.
        assertEquals("0.42", text(statistics.getWindow().getDecorView(), R.id.activity_business_statistics_commission_tv));
        assertEquals("+0.42", text(list.getChildAt(0), R.id.item_business_statistics_money_tv));
        assertEquals("蜀香面馆", text(list.getChildAt(1), R.id.item_business_statistics_shop_tv));

        statistics.findViewById(R.id.activity_business_statistics_withdrawals_btn).performClick();
        Intent withdraw = shadowOf(statistics).getNextStartedActivity();
        assertEquals(WithdrawCashActivity.class.getName(), withdraw.getComponent().getClassName());
        // The from extra carries the activity's simple name, which the cash screen receives as its
        // origin.
        assertEquals("BusinessStatisticsActivity", withdraw.getStringExtra("from"));
    }

    @Test
    public void theManagerWithdrawsFromWhatHisEarningsLeave() {
        BusinessStatisticsActivity statistics = Shopper.open(BusinessStatisticsActivity.class);
        // Waiting for a non-empty balance ensures the figures are loaded before withdrawing.
        TestServer.await(() -> text(statistics.getWindow().getDecorView(), R.id.activity_business_statistics_balance_tv).length() > 0);
        statistics.findViewById(R.id.activity_business_statistics_withdrawals_btn).performClick();
        WithdrawCashActivity cash = Shopper.open(WithdrawCashActivity.class, shadowOf(statistics).getNextStartedActivity());
        // The cash screen shows 0.42 as withdrawable, matching the commission rather than the 0.66
        // balance.
        TestServer.await(() -> text(cash.getWindow().getDecorView(), R.id.activity_withdraw_cash_ketixian_tv).contains("0.42"));
        cash.findViewById(R.id.bank_card_info_rel).performClick();
        // The bank card request is answered with code 326 and a BankInfoBean parsed from JSON,
        // passed as the bankInfoBeen extra.
        BankInfoBean card = new Gson().fromJson("{\"bank\":\"ICBC\",\"bank_name\":\"中国工商银行\",\"name\":\"刘经理\","
                + "\"numbers\":\"6222020000000003\",\"id_card\":\"510104198901011111\"}", BankInfoBean.class);
        shadowOf(cash).receiveResult(shadowOf(cash).getNextStartedActivityForResult().intent, 326, new Intent().putExtra("bankInfoBeen", card));
        ((EditText) cash.findViewById(R.id.activity_withdraw_cash_money_edt)).setText("0.40");
        // The amount 0.40 stays within the 0.42 shown as withdrawable. Pressing OK first shows a
        // CashDailog stating a fee of 0.0, and the stored service is 0.00.
        cash.findViewById(R.id.ok_btn).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof CashDailog);
        assertEquals("本次提现将扣手续费0.0元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_cash_message_tv));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cash_ok_btn).performClick();
        TestServer.await(cash::isFinishing);
        // The withdrawal is found by card number, which comes from the bean's numbers field.
        JsonObject withdrawal = Shopper.record("withdrawals", "number", "6222020000000003");
        assertEquals("3", withdrawal.get("user_id").getAsString());
        assertEquals("0.40", withdrawal.get("money").getAsString());
        assertEquals("0.00", withdrawal.get("service").getAsString());
    }

    @Test
    public void aStartDayAfterTheOrdersLeavesNoEarningsInTheRange() {
        BusinessStatisticsActivity statistics = Shopper.open(BusinessStatisticsActivity.class);
        ListView list = statistics.findViewById(R.id.activity_business_statistics_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // After the picker is submitted, the list empties and the balance reads 0.00. The
        // commission stays 0.42, so it does not follow the chosen range.
        statistics.findViewById(R.id.activity_business_statistics_start_time_rl).performClick();
        // The picker opens on today; the seed's orders are older.
        ShadowDialog.getLatestDialog().findViewById(R.id.pickerview_submit).performClick();
        TestServer.await(() -> "0.00".equals(text(statistics.getWindow().getDecorView(), R.id.activity_business_statistics_balance_tv)));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("0.42", text(statistics.getWindow().getDecorView(), R.id.activity_business_statistics_commission_tv));
    }
}
