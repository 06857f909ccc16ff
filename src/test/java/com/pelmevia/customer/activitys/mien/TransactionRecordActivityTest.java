/*
 * Opens the payment history for member "1". It waits until the first amount appears, then checks a
 * second one directly. Both amounts are expected with a leading minus and two decimals.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's payments, one row an order paid. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void thePaidOrdersAreListed() {
        Member.logIn("1");
        TransactionRecordActivity activity = Shopper.open(TransactionRecordActivity.class);
        View list = activity.findViewById(R.id.activity_transaction_record_lv);
        // One amount appearing shows the list has loaded, so the second is asserted without
        // another wait.
        TestServer.await(() -> Shopper.texts(list).contains("-30.80"));
        assertTrue(Shopper.texts(list).contains("-27.00"));
    }
}
