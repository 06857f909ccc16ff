/*
 * Drives GoodsListActivity under Robolectric against a reset TestServer. The list is opened either
 * with search keywords or, like the scanner, with from=ScanCodeActivity and a barcode. Tests wait
 * on the RecyclerView's item count, then read rows, click them, sort, reset the filter or enter a
 * price range, and check rows, started intents and toasts. row runs pending main-thread work
 * before each lookup so that view holders exist.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    /**
     * Set by open at the start of each test.
     */
    private GoodsListActivity activity;

    @Before
    public void reset() {
        TestServer.reset();
    }

    /** Opens the list as the goods search does, or as the scanner does with a code. */
    private void open(Intent intent) {
        // The city and coordinates are added to whatever intent the test built, so callers pass
        // only the search or scan extras.
        activity = Shopper.open(GoodsListActivity.class, intent.putExtra("city", "成都市")
                .putExtra("longitude", "104.072").putExtra("latitude", "30.663"));
    }

    private RecyclerView list() {
        return (RecyclerView) activity.findViewById(R.id.activity_goods_list_lv);
    }

    private View row(int position) {
        // Running pending main-thread work lets the RecyclerView lay out after an adapter change.
        // Without it findViewHolderForAdapterPosition can return null, and reading itemView would
        // then throw.
        ShadowLooper.idleMainLooper();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aWordListsTheCitysGoodsAndARowOpensTheGoods() {
        open(new Intent().putExtra("keywords", "菠菜"));
        // Exactly one goods, id 7, is expected for the word 菠菜 in this city.
        TestServer.await(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("鲜果时光", ((TextView) row(0).findViewById(R.id.item_product_store)).getText().toString());
        row(0).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("7", goods.getStringExtra("goods_id"));
    }

    @Test
    public void aScannedCodeListsItsGoods() {
        // A barcode from the scanner takes the place of keywords.
        open(new Intent().putExtra("from", "ScanCodeActivity").putExtra("barcode", "6901234567892"));
        TestServer.await(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("鲜果时光", ((TextView) row(0).findViewById(R.id.item_product_store)).getText().toString());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessage() {
        open(new Intent().putExtra("from", "ScanCodeActivity").putExtra("barcode", "123"));
        // The toast carries the server's message, and the list stays empty.
        TestServer.await(() -> "没有找到该条码的商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void aScannedCodesGoodsStayWhenSortedByPrice() {
        open(new Intent().putExtra("from", "ScanCodeActivity").putExtra("barcode", "6901234567892"));
        TestServer.await(() -> list().getAdapter().getItemCount() == 1);
        // Sorting by price after a scan is checked to keep the one scanned goods rather than
        // replace or clear it.
        activity.findViewById(R.id.activity_goods_list_price_check).performClick();
        // Lets the request started by the sort finish before counting, since no visible change
        // marks its end here.
        TestServer.settle();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("鲜果时光", ((TextView) row(0).findViewById(R.id.item_product_store)).getText().toString());
    }

    @Test
    public void resettingTheFilterAfterAnUnknownCodeKeepsTheScreen() {
        open(new Intent().putExtra("from", "ScanCodeActivity").putExtra("barcode", "123"));
        TestServer.await(() -> "没有找到该条码的商品".equals(ShadowToast.getTextOfLatestToast()));
        // Opens the filter panel, whose reset button is used next.
        activity.findViewById(R.id.activity_goods_list_filter_rl).performClick();
        activity.findViewById(R.id.activity_goods_list_reset_btn).performClick();
        // The list is still empty after the reset, with no scanned goods to fall back on.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void aPriceRangeTheWrongWayRoundIsRefused() {
        open(new Intent().putExtra("keywords", "抄手"));
        TestServer.await(() -> list().getAdapter().getItemCount() == 1);
        ((EditText) activity.findViewById(R.id.activity_goods_list_min_price_edt)).setText("20");
        ((EditText) activity.findViewById(R.id.activity_goods_list_max_price_edt)).setText("10");
        activity.findViewById(R.id.activity_goods_list_ok_btn).performClick();
        assertEquals("最高价不得低于最低价", ShadowToast.getTextOfLatestToast());
    }
}
