/*
 * Drives GoodsDetailsActivity under Robolectric against TestServer, reading the server's records
 * back to check what the screen sent. Each test opens the page through open, which waits for the
 * loaded title, then clicks views and checks texts, toasts, started intents or server records.
 * Cart tests go through the spec dialog that openSpecs returns and read the server's cart with
 * cartNumber, while withText finds a spec by its label inside that dialog. The server is reset
 * before each test and Shopper.closeAll runs after it.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.login.LoginActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {
    /**
     * Set by open, so every test calls open before it reads or clicks a view.
     */
    private GoodsDetailsActivity activity;

    @Before
    public void reset() {
        // Resets the server before every test, since tests here change its carts and shares and
        // later ones assert on exact cart numbers.
        TestServer.reset();
    }

    /** Opens the goods as a shop's goods row does. */
    private void open(String goodsId) {
        // The city and coordinates go into the intent along with the goods id, and the goods id is
        // the only value the tests vary.
        activity = Shopper.open(GoodsDetailsActivity.class, new Intent().putExtra("goods_id", goodsId)
                .putExtra("city", "成都市").putExtra("longitude", "104.072").putExtra("latitude", "30.663"));
        // The title fills in once the goods has loaded, so waiting for non-empty text keeps later
        // reads off the empty layout.
        TestServer.await(() -> !text(R.id.title_center_text).isEmpty());
    }

    private String text(int id) {
        // Casts to TextView, so passing the id of a view of another type throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The spec dialog the add-to-cart button opens. */
    private Dialog openSpecs() {
        // Only tests that have logged in use this, because without a login the same click starts
        // LoginActivity instead.
        activity.findViewById(R.id.activity_goods_details_add_cart_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search in child order: the view is checked before its children, and the first
     * TextView whose whole text equals the label wins. Returns null when nothing matches, so a
     * following performClick throws NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition stops the walk at leaf views, so only
        // ViewGroups are descended into.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the number on the first cart line of user 1 with this goods and sku, as a string, or
     * null when there is no such line. Goods added without a spec are looked up with an empty sku
     * id.
     */
    private static String cartNumber(String goodsId, String skuId) {
        for (JsonElement e : TestServer.holds("carts")) {
            JsonObject line = e.getAsJsonObject();
            if ("1".equals(line.get("user_id").getAsString()) && goodsId.equals(line.get("goods_id").getAsString())
                    && skuId.equals(line.get("sku_id").getAsString())) {
                return line.get("number").getAsString();
            }
        }
        return null;
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theGoodsShowsItsPriceReturnsAndCommentsAndOpensItsShop() {
        open("2");
        assertEquals("红油抄手", text(R.id.title_center_text));
        assertEquals("7天退货", text(R.id.activity_goods_details_return_tv));
        assertEquals("宝贝评价(1)", text(R.id.activity_goods_details_evaluate_num_tv));
        assertEquals("抄手味道不错，就是有点辣。", text(R.id.activity_goods_details_content_tv));
        assertEquals("￥14.00", text(R.id.activity_goods_details_old_price_tv));
        activity.findViewById(R.id.activity_goods_details_store_rl).performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shop_id"));
    }

    @Test
    public void addingToTheCartPutsTheGoodsInTheServersCart() {
        Shopper.logIn();
        open("2");
        // Submits with the dialog's defaults: no spec picked and the starting quantity.
        openSpecs().findViewById(R.id.btn_submit).performClick();
        // Waits for the success toast and then reads the cart once. The number goes from the 1
        // that anEmptyQuantityIsRefused leaves untouched to 2.
        TestServer.await(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", cartNumber("2", ""));
    }

    @Test
    public void theChosenSpecIsTheSkuAddedToTheCart() {
        Shopper.logIn();
        open("1");
        Dialog specs = openSpecs();
        // Picking the spec by its label switches the dialog's price to that sku's price.
        withText(specs.findViewById(R.id.scroll_sku_list), "大份").performClick();
        assertEquals("￥19.00", ((TextView) specs.findViewById(R.id.tv_sku_selling_price)).getText().toString());
        // One tap on plus gives the quantity 2, which the attribute line shows after submitting.
        specs.findViewById(R.id.btn_sku_quantity_plus).performClick();
        specs.findViewById(R.id.btn_submit).performClick();
        // Waits for the cart line of goods 1, sku 2 to reach 4, instead of waiting for a toast.
        TestServer.await(() -> "4".equals(cartNumber("1", "2")));
        assertEquals("已选：大份 2 碗", text(R.id.activity_goods_details_attribute_tv));
    }

    @Test
    public void anEmptyQuantityIsRefused() {
        Shopper.logIn();
        open("2");
        Dialog specs = openSpecs();
        ((EditText) specs.findViewById(R.id.et_sku_quantity_input)).setText("");
        // Minus is tapped on the cleared box before submitting, so the refusal is checked after
        // minus has run on an empty quantity.
        specs.findViewById(R.id.btn_sku_quantity_minus).performClick();
        specs.findViewById(R.id.btn_submit).performClick();
        // The toast is read right after the click with no wait, and the cart line still holds 1.
        assertEquals("购买数量不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("1", cartNumber("2", ""));
    }

    @Test
    public void aSpecChosenWithTheQuantityClearedShowsItsPrice() {
        Shopper.logIn();
        open("1");
        Dialog specs = openSpecs();
        ((EditText) specs.findViewById(R.id.et_sku_quantity_input)).setText("");
        withText(specs.findViewById(R.id.scroll_sku_list), "大份").performClick();
        assertEquals("￥19.00", ((TextView) specs.findViewById(R.id.tv_sku_selling_price)).getText().toString());
    }

    @Test
    public void aFailedRequestToChatWithTheShopClosesItsDialogAndSaysSo() {
        Shopper.logIn();
        open("2");
        // Makes the next request to V2Shop2/jianQun fail, so the chat request started by the
        // service row takes the error path.
        TestServer.failNext("V2Shop2/jianQun");
        activity.findViewById(R.id.activity_goods_details_service_rl).performClick();
        TestServer.await(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog must no longer be showing once the failure toast has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNobodyLoggedInTheCartAsksForTheLogin() {
        open("2");
        // Clicked directly rather than through openSpecs, because no spec dialog is expected here.
        activity.findViewById(R.id.activity_goods_details_add_cart_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharingRecordsTheSharedWordsOnTheServer() {
        Shopper.logIn();
        open("2");
        // Opens the share popup, whose views Shopper.inPopup then looks up.
        activity.findViewById(R.id.activity_goods_details_shear_ll).performClick();
        ((EditText) Shopper.inPopup(R.id.share_app_money_keywords_edt)).setText("好吃的抄手");
        Shopper.inPopup(R.id.share_app_money_share_btn).performClick();
        // Waits for the platforms row to appear in the popup before the server record is checked.
        TestServer.await(() -> Shopper.inPopup(R.id.share_platforms_ll) != null);
        // The share record is found by share_id equal to the goods id, 2.
        assertEquals("好吃的抄手", Shopper.record("shares", "share_id", "2").get("keywords").getAsString());
    }
}
