/*
 * Checks that the withdrawal explanation screen opens for logged-in user "1" and shows its title
 * in the title bar's centre text. Nothing is awaited, so the title must already be set when the
 * screen is created.
 */
package com.pelmevia.customer.activitys.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.Member;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The withdrawal explanation shows under its title. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawCashExplainActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theExplanationShows() {
        Member.logIn("1");
        WithdrawCashExplainActivity activity = Shopper.open(WithdrawCashExplainActivity.class);
        assertEquals("提现说明", ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
    }
}
