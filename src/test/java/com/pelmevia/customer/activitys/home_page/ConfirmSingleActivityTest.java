/*
 * Robolectric tests open the single-goods confirmation with the extras a group buy's page sends.
 * These are goods details parsed by Gson, an AddCartDeliverBean, delivery JSON, an address id and
 * a count. open resets the server and returns once the amount to pay is shown. Each test logs in
 * before opening; one logs in as user 5 with an empty pay_password. The tests check the price,
 * paying from the balance, and the prompt when the user has no address.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.pelmevia.common.entity.v3.good.GoodsDetailsBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.entitys.AddCartDeliverBean;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Buying a group buy's goods at once: its price with delivery, and paying from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class ConfirmSingleActivityTest {
    private ConfirmSingleActivity activity;

    /** Opens it as the group buy's page does: 2 of goods 2 in group 4, delivered by the shop. */
    private void open() {
        TestServer.reset();
        // Group-type goods with shop coordinates and an empty img list, parsed straight into the
        // bean the screen expects.
        GoodsDetailsBean goods = new Gson().fromJson("{\"type\":\"group\",\"goods\":{\"goods_id\":\"2\",\"name\":\"红油抄手\","
                + "\"img\":[]},\"shop\":{\"shop_id\":\"1\",\"name\":\"蜀香面馆\",\"latitude\":\"30.6590\",\"longitude\":\"104.0702\"}}",
                GoodsDetailsBean.class);
        AddCartDeliverBean deliver = new AddCartDeliverBean();
        // The bean's deliver text equals the value in the delivery JSON passed beside it.
        deliver.setDeliver("商家配送");
        activity = Shopper.open(ConfirmSingleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmSingleActivity.class)
                        .putExtra("from", "business").putExtra("goodsDetails", goods).putExtra("goods_group_id", "4")
                        .putExtra("deliverWayJsonStr", "{\"type\":\"5\",\"value\":\"商家配送\"}")
                        .putExtra("userAddressId", "1").putExtra("goodsNum", 2).putExtra("optionTxt", "")
                        .putExtra("addCartDeliverBean", deliver).putExtra("shop_id", "1").putExtra("s", ""));
        // The amount comes from the server, so open returns only after it is filled.
        TestServer.await(() -> !money().isEmpty());
    }

    private String money() {
        return ((TextView) activity.findViewById(R.id.activity_confirm_single_money_tv)).getText().toString();
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theGroupPriceWithDeliveryIsWhatToPay() {
        Shopper.logIn();
        open();
        assertEquals("9.90", ((TextView) activity.findViewById(R.id.activity_confirm_single_goods_money_tv)).getText().toString());
        // Two at 9.90 make 19.80. The amount to pay, 22.80, is 3.00 more.
        assertEquals("￥22.80", money());
    }

    @Test
    public void payingFromTheBalanceMakesAPaidOrder() {
        Shopper.logIn();
        open();
        // The user's details load separately, so the button is pressed only after the name shows.
        TestServer.await(() -> !((TextView) activity.findViewById(R.id.activity_confirm_single_user_name_tv)).getText().toString().isEmpty());
        activity.findViewById(R.id.activity_confirm_single_ok_btn).performClick();
        // The balance option and the OK button belong to the same popup, and the password entry
        // follows.
        Shopper.inPopup(R.id.popupwindow_pay_way_yue_rb).performClick();
        Shopper.inPopup(R.id.popupwindow_pay_way_ok_btn).performClick();
        Shopper.enterPayPassword("654321");
        // 268.50, the reset balance seen in ConfirmOrderActivityTest, less 22.80 gives 245.70.
        TestServer.await(() -> "245.70".equals(Shopper.record("users", "user_id", "1").get("balance").getAsString()));
        JsonArray orders = TestServer.holds("orders");
        assertEquals("2", orders.get(orders.size() - 1).getAsJsonObject().get("is_status").getAsString());
        // The stored pay_price equals the amount the screen showed.
        assertEquals("22.80", orders.get(orders.size() - 1).getAsJsonObject().get("pay_price").getAsString());
    }

    @Test
    public void withoutAnAddressTheOrderAsksForOne() {
        Shopper.logIn("{\"user_id\":\"5\",\"pay_password\":\"\"}");
        open();
        // The no-address block becomes visible once the server answers for user 5. Submitting then
        // shows only a toast.
        TestServer.await(() -> activity.findViewById(R.id.activity_confirm_single_no_address_rl).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.activity_confirm_single_ok_btn).performClick();
        assertEquals("请您设置收货地址", ShadowToast.getTextOfLatestToast());
    }
}
