/*
 * Checks the owner's sales statistics against shop 1's two paid orders: the header totals and
 * three pager tabs that rank goods by count sold, by amount and by profit. first opens a tab's
 * page, waits for its list to hold both goods and renders the top row as one string. Each tab's
 * ranking is therefore checked by which good comes first.
 */
package com.pelmevia.customer.activitys.mien.my_store;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoneyStatisticsActivityTest {
    private MoneyStatisticsActivity activity;

    @Before
    public void open() {
        // As the owner's dashboard opens it, for shop 1's owner: its paid orders are 3 (two
        // 红油抄手 at 12.00) and 5 (a 招牌牛肉面 at 15.00 and a 红油抄手), the goods costing 8.00 and 5.00.
        StoreOwner.logIn("13800000002");
        activity = Shopper.open(MoneyStatisticsActivity.class, StoreOwner.fromStore(R.id.activity_store_management_store_money_rl, MoneyStatisticsActivity.class));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    private String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** The first row of the tab's list, once the list came, as "name type number". */
    private String first(int tab, int listId) {
        ViewPager pager = activity.findViewById(R.id.activity_money_statistics_view_pager);
        RecyclerView list = StoreOwner.page(activity, pager, tab).findViewById(listId);
        // Both seeded goods sold, so every list settles at exactly 2 rows; the adapter must
        // already be set when the page is found, because it is not null-checked here.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);
        View row = StoreOwner.row(list, 0);
        // Name and type are joined by a space but type and number are not, which gives strings
        // such as 红油抄手 销量：3.
        return text(row, R.id.item_money_statistics_name_tv) + " " + text(row, R.id.item_money_statistics_type_tv)
                + text(row, R.id.item_money_statistics_num_tv);
    }

    @Test
    public void theTotalsAndTheBestSellersShow() {
        // The sales total is 2 × 12.00 from order 3 plus 15.00 + 12.00 from order 5, which makes
        // 51.00. Waiting for it also ensures the statistics have loaded before the other fields
        // are read.
        TestServer.await(() -> text(activity.getWindow().getDecorView(), R.id.activity_money_statistics_total_sales_tv).equals("51.00"));
        assertEquals("订单总数：2", text(activity.getWindow().getDecorView(), R.id.activity_money_statistics_order_num_tv));
        // Profit is sale minus cost for each good: three 红油抄手 give 3 × (12.00 − 5.00) = 21.00 and
        // the noodle gives 15.00 − 8.00 = 7.00, so 28.00 in all.
        assertEquals("利润总额：28.00", text(activity.getWindow().getDecorView(), R.id.activity_money_statistics_total_profit_tv));
        // Three 红油抄手 were sold against one noodle, so it tops the count tab.
        assertEquals("红油抄手 销量：3", first(0, R.id.fragment_money_statistics_RecyclerView));
    }

    @Test
    public void theTabsRankTheGoodsByAmountAndByProfit() {
        activity.findViewById(R.id.activity_money_statistics_money_fl).performClick();
        // By amount, 3 × 12.00 = 36.00 beats the noodle's 15.00; the tab header is clicked before
        // its page is read.
        assertEquals("红油抄手 金额：36.00", first(1, R.id.fragment_money_price_RecyclerView));
        activity.findViewById(R.id.activity_money_statistics_profit_fl).performClick();
        // By profit, 21.00 beats the noodle's 7.00.
        assertEquals("红油抄手 利润：21.00", first(2, R.id.fragment_money_profit_RecyclerView));
    }
}
