/*
 * Opens the points screen for seed user 1 with a city, and waits until the total reads 120分. It
 * then checks that the history list shows one gain and one deduction. It also checks that the
 * rules row starts an activity whose "from" extra is integral_declaration. The teardown closes the
 * opened activities.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's points and their changes; the rules row opens the points declaration. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void thePointsAndTheirChangesAreShown() {
        Member.logIn("1");
        MyIntegralActivity activity = Shopper.open(MyIntegralActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class).putExtra("city", "成都市"));
        TextView points = activity.findViewById(R.id.activity_my_integral_integral_tv);
        // Only the total is awaited; the list is read right after it without a wait of its own.
        TestServer.await(() -> points.getText().toString().equals("120分"));
        View list = activity.findViewById(R.id.activity_my_integral_lv);
        // The list's texts serve as the failure message, so a mismatch shows what was actually
        // listed.
        assertTrue(Shopper.texts(list), Shopper.texts(list).contains("购物赠送积分+41分"));
        assertTrue(Shopper.texts(list), Shopper.texts(list).contains("积分抵扣-20分"));

        // Robolectric only records the started activity, so its "from" extra is read from the
        // recorded intent.
        activity.findViewById(R.id.activity_my_integral_rule_ll).performClick();
        assertEquals("integral_declaration", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }
}
