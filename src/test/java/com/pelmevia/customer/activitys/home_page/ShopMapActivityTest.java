/*
 * Tests the shop map opened with searched words. Shops selling the goods become child views of the
 * map, and clicking one opens its shop page. Words no shop sells show the server's message and
 * leave the map empty. The list button hands the words back as the activity's result. The server
 * is reseeded before each test, and screens are closed after it.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.server.TestServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopMapActivityTest {
    @Before
    public void reset() {
        TestServer.reset();
    }

    /** Opens the map as the goods list's map button does, with the words searched. */
    private ShopMapActivity open(String keywords) {
        return Shopper.open(ShopMapActivity.class, new Intent().putExtra("keywords", keywords));
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopsSellingTheGoodsNearbyStandOnTheMapAndOpen() {
        // Words searched in an earlier session stay in the history, after the new ones.
        LoginUserInfoUtil.setKeyWordStr(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("抄手")));
        // Opening with a new word stores it ahead of the stored one, so the history becomes [面,
        // 抄手].
        ShopMapActivity activity = open("面");
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.activity_shop_map_map_view);
        // Polls until the server's answer has put at least one view on the map.
        TestServer.await(() -> map.getChildCount() > 0);
        assertEquals(Arrays.asList("面", "抄手"), LoginUserInfoUtil.getKeyWordStr(RuntimeEnvironment.getApplication()));
        // The first view on the map belongs to shop 1 in the seed.
        map.getChildAt(0).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
    }

    @Test
    public void wordsNoShopSellsShowTheServersMessage() {
        ShopMapActivity activity = open("火锅");
        TestServer.await(() -> "附近没有找到相关店铺".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.activity_shop_map_map_view)).getChildCount());
    }

    @Test
    public void theListButtonTakesTheWordsBack() {
        ShopMapActivity activity = open("面");
        activity.findViewById(R.id.activity_shop_map_chose_map_check).performClick();
        // The list button finishes the map with result code 1049 and the words in the result
        // intent.
        assertEquals(1049, shadowOf(activity).getResultCode());
        assertEquals("面", shadowOf(activity).getResultIntent().getStringExtra("keywords"));
        assertTrue(activity.isFinishing());
    }
}
