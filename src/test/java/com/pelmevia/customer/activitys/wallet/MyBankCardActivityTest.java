/*
 * Checks adding a bank card. open() logs in as user "1", opens the card list, taps its add button
 * and opens the add screen with the intent that tap started. A valid entry finishes the add screen
 * and stores the card for user "1", with a bank name the server fills in; the card list then shows
 * it masked. A malformed ID number is refused before anything is stored.
 */
package com.pelmevia.customer.activitys.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.Member;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a bank card from the card list; the list shows it on return. */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {
    private SelectCardActivity cards;
    private MyBankCardActivity activity;

    @Before
    public void open() {
        Member.logIn("1");
        cards = Shopper.open(SelectCardActivity.class);
        cards.findViewById(R.id.title_right_im).performClick();
        activity = Shopper.open(MyBankCardActivity.class, shadowOf(cards).getNextStartedActivity());
    }

    @After
    public void close() {
        Shopper.closeAll();
    }

    /**
     * Fills the three fields and taps save. enter() does not wait, so callers either check the
     * toast or wait for the screen to finish.
     */
    private void enter(String name, String number, String idCard) {
        ((EditText) activity.findViewById(R.id.activity_my_bank_card_name_edt)).setText(name);
        ((EditText) activity.findViewById(R.id.activity_my_bank_card_number_tv)).setText(number);
        ((EditText) activity.findViewById(R.id.activity_my_bank_id_card_tv)).setText(idCard);
        activity.findViewById(R.id.save_btn).performClick();
    }

    @Test
    public void theAddedCardIsKeptAndListed() {
        enter("张小花", "6217009876543210", "510104199001011230");
        TestServer.await(activity::isFinishing);
        JsonObject card = Shopper.record("bank_cards", "numbers", "6217009876543210");
        assertEquals("中国建设银行", card.get("bank_name").getAsString());
        assertEquals("1", card.get("user_id").getAsString());
        RecyclerView list = cards.findViewById(R.id.bank_list_RecyclerView);
        // The list masks all but the last four digits, so 6217009876543210 shows as three masked
        // groups followed by 3210. The await allows time for the list to refresh after the add
        // screen closes.
        TestServer.await(() -> Shopper.texts(list).contains("**** **** **** 3210"));
    }

    @Test
    public void aWrongIdCardNumberIsRefused() {
        enter("张小花", "6217009876543210", "123");
        // The toast is read at once with no wait, so the ID check runs on the tap; the null record
        // shows that no request stored the card.
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shopper.record("bank_cards", "numbers", "6217009876543210"));
    }
}
