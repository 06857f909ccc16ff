/*
 * Drives MainActivity's bottom tabs against the test server. The tests cover a tab that needs a
 * login, the fragment set after the screen is recreated, a full login whose user then shows on the
 * mine, cart, wallet and message tabs, and a location fix that has no city. Before each test the
 * server is started, its data is reset and a fresh MainActivity goes into main, which text reads
 * from. The recreate and location tests also build screens of their own.
 */
package com.pelmevia.customer.activitys;

import static com.pelmevia.customer.Shopper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.server.TestServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void open() {
        TestServer.start();
        TestServer.reset();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * This is used inside an await condition after a short-circuit ||. It scrolls the cart to its
     * last item as a side effect and returns false, so the condition turns true only once the
     * wanted text is among the shown rows.
     */
    private static boolean scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return false;
    }

    @Test
    public void aTabThatNeedsALoginOpensLoginWhenNobodyIsLoggedIn() {
        main.findViewById(R.id.dividend_fl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The tap starts login but does not move the selection: home stays selected and the tapped
        // tab is not selected.
        assertTrue(main.findViewById(R.id.home_page_fl).isSelected());
        assertFalse(main.findViewById(R.id.dividend_fl).isSelected());
    }

    @Test
    public void aRecreatedMainScreenHoldsEachTabOnceWithOnlyHomeShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The home page's reply is handled before the screen is recreated, not by the destroyed one.
        TestServer.settle();
        controller.recreate();
        int tabs = 0;
        int shown = 0;
        // Only fragments placed in fragment_container_rel count as tabs. After recreate there must
        // be exactly five, with one not hidden, so no tab has been added a second time.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container_rel) {
                tabs++;
                shown += fragment.isHidden() ? 0 : 1;
            }
        }
        assertEquals(5, tabs);
        assertEquals(1, shown);
        // This test built its own controller, so it tears that controller down itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void loggingInShowsTheUserOnTheTabs() {
        main.findViewById(R.id.shopping_fl).performClick();
        // Login opens with the intent the shopping tab started. The phone number and password must
        // match a seed user of the server, since the tabs below are expected to show that user's
        // name and data.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_phone_edt)).setText("13800000001");
        ((EditText) login.findViewById(R.id.activity_login_password_edt)).setText("123456");
        login.findViewById(R.id.activity_login_login_btn).performClick();
        TestServer.await(login::isFinishing);

        main.findViewById(R.id.mine_fl).performClick();
        TestServer.await(() -> text(R.id.fragment_mine_name_iv).equals("张小花"));
        assertEquals(View.GONE, main.findViewById(R.id.fragment_mine_login_btn).getVisibility());

        main.findViewById(R.id.shopping_fl).performClick();
        View cart = main.findViewById(R.id.fragment_cart_rv);
        TestServer.await(() -> texts(cart).contains("招牌牛肉面"));
        // scrolls to the last row again when a later reply has filled the list anew
        TestServer.await(() -> texts(cart).contains("四川丑柑") || scrollToEnd((RecyclerView) cart));
        // The cart badge is expected to be visible and read 3 once the cart rows have arrived.
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview_cart_redpoint_num).getVisibility());
        assertEquals("3", text(R.id.textview_cart_redpoint_num));

        main.findViewById(R.id.dividend_fl).performClick();
        TestServer.await(() -> text(R.id.fragment_wallet_balance).equals("268.50元"));
        assertEquals("2.05元", text(R.id.fragment_wallet_all_bonus));

        main.findViewById(R.id.messsage_fl).performClick();
        TestServer.await(() -> main.findViewById(R.id.item_information_content_tv) != null);
        assertEquals("您有一张优惠券将在3天后过期。", text(R.id.item_information_content_tv));
        assertEquals("1", text(R.id.item_information_red_point_view));
    }

    @Test
    public void aLocationFixWithoutACityKeepsTheHomeTabsCity() throws IOException {
        // The temporary properties file holds only a latitude and a longitude and is named by a
        // system property. The home tab must keep 成都市. The property is cleared in finally so that
        // later tests in the same JVM read no fix.
        File place = File.createTempFile("location", ".properties");
        Files.write(place.toPath(), "latitude=30.700000\nlongitude=104.100000\n".getBytes());
        System.setProperty("baidu.location.file", place.getPath());
        try {
            main = Robolectric.setupActivity(MainActivity.class);
            TestServer.settle();
            assertEquals("成都市", text(R.id.fragment_home_page_chose_city_tv));
        } finally {
            System.clearProperty("baidu.location.file");
        }
    }
}
