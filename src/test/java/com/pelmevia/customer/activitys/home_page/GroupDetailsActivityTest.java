/*
 * Drives GroupDetailsActivity under Robolectric with the Screens.fresh rule, opening a group buy
 * the way the shops' list does and waiting for its price. join opens the goods popup and presses
 * its OK. After that the page either starts ConfirmSingleActivity, shows the server's refusal or
 * shows a toast about delivery. The first test carries on through that order screen, pays from the
 * balance, then waits for the server's group record to list user 1 as a member.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.server.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    /**
     * Set by open, which every test calls before it touches views.
     */
    private GroupDetailsActivity activity;

    /** Opens the group buy of the goods as the shops' group-buy list does, and waits for the page. */
    private void open(String goodsId) {
        // The id given is sent as user_group_id together with from=BusinessFragment.
        activity = Shopper.open(GroupDetailsActivity.class, new Intent()
                .putExtra("user_group_id", goodsId).putExtra("from", "BusinessFragment")
                .putExtra("longitude", Screens.LONGITUDE).putExtra("latitude", Screens.LATITUDE));
        // The price text fills in once the group buy has loaded.
        TestServer.await(() -> text(R.id.activity_group_details_price_tv).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Joins: the button at the bottom opens the goods popup, whose OK asks the server the price. */
    private void join() {
        activity.findViewById(R.id.activity_group_details_ok_rl).performClick();
        // Runs pending main-thread work so the popup is up before its OK button is looked up.
        ShadowLooper.idleMainLooper();
        Shopper.inPopup(R.id.goods_chose_popupwindow_ok_btn).performClick();
    }

    @Test
    public void joiningAShopsGroupBuyOrdersAtTheGroupsPriceAndMakesTheUserAMember() {
        Shopper.logIn();
        open("2");
        assertEquals("红油抄手", text(R.id.activity_group_details_shop_name_tv));
        assertEquals("￥9.90", text(R.id.activity_group_details_price_tv));
        assertEquals("参与2人团", text(R.id.activity_group_details_participate_tv));
        assertEquals("0人", text(R.id.activity_group_details_now_people_tv));

        join();
        // Waits until an activity has been started, then reads it with nextStarted.
        TestServer.await(() -> Screens.peekStarted() != null);
        Intent next = Shopper.nextStarted();
        assertEquals(ConfirmSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2人团", next.getStringExtra("optionTxt"));
        assertEquals("1", next.getStringExtra("userAddressId"));

        // Ordering there (paid from the balance) makes the user one of the members of the shop's
        // group buy of the goods (group 4).
        ConfirmSingleActivity order = Shopper.open(ConfirmSingleActivity.class, next);
        // The user name and the amount both fill in from the server, so the amount is checked only
        // after each has text.
        TestServer.await(() -> ((TextView) order.findViewById(R.id.activity_confirm_single_user_name_tv)).length() > 0
                && ((TextView) order.findViewById(R.id.activity_confirm_single_money_tv)).length() > 0);
        // The group's price, 9.90, and the delivery fee, 3.00.
        assertEquals("￥12.90", ((TextView) order.findViewById(R.id.activity_confirm_single_money_tv)).getText().toString());
        // OK opens the pay-way popup, where the yue button picks the balance before that popup's
        // OK is pressed.
        order.findViewById(R.id.activity_confirm_single_ok_btn).performClick();
        Shopper.inPopup(R.id.popupwindow_pay_way_yue_rb).performClick();
        Shopper.inPopup(R.id.popupwindow_pay_way_ok_btn).performClick();
        // The server record is where the order's effect shows, so the test waits for group 4's
        // members array to hold the string 1.
        TestServer.await(() -> Shopper.record("groups", "group_id", "4")
                .getAsJsonArray("members").contains(new JsonPrimitive("1")));
    }

    @Test
    public void aGroupBuyTheUserIsInAlreadyGetsTheServersRefusal() {
        Shopper.logIn();
        open("1");
        join();
        // Waits for any toast and then compares its text, so a different toast fails as a readable
        // mismatch rather than a timeout.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您已参加该团购", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the refusal keeps the user on the page.
        assertNull(Shopper.nextStarted());
    }

    @Test
    public void withNoAddressNoDeliveryIsChosenAndOkSaysToChooseOne() {
        // Logs in as user 5 instead of the default login used by the other tests.
        Shopper.logIn("{\"user_id\":\"5\"}");
        open("2");
        join();
        // Read right after join, without waiting.
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nobodyLoggedInIsSentToLogIn() {
        open("2");
        // Logged out, the bottom button starts LoginActivity.
        activity.findViewById(R.id.activity_group_details_ok_rl).performClick();
        assertEquals(LoginActivity.class.getName(), Shopper.nextStarted().getComponent().getClassName());
    }
}
