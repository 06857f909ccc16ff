/*
 * Checks the shop's published activities list. Shop 1 has one activity, and pressing the delete
 * button in its row's swipe menu removes it from the list and from the activities table. labelled
 * finds that button by its text inside the row view the adapter builds.
 */
package com.pelmevia.customer.activitys.mien.my_store.activity_set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.my_store.StoreOwner;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityListActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theShopsActivityIsListedAndItsDeleteButtonDeletesIt() {
        StoreOwner.logIn("13800000002");
        ActivityListActivity activity = Shopper.open(ActivityListActivity.class);
        ListView list = activity.findViewById(R.id.activity_list_lv);
        // Waits for the adapter to be set and for the single seeded activity to arrive.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is built straight from the adapter with no view to reuse.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("开业酬宾 全场九折", ((TextView) row.findViewById(R.id.item_activity_list_name_tv)).getText().toString());
        // If no view under the row shows that label, labelled gives null and the click fails the
        // test.
        labelled(row, "删除").performClick();
        TestServer.await(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The lookup gives null once the activity's row is gone from the table.
        assertNull(Shopper.record("activities", "activity_id", "1"));
    }

    /** The view under the row that shows the text (the swipe menu's button). */
    private static View labelled(View view, String text) {
        // contentEquals compares the CharSequence itself, so a styled label still matches its
        // plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first in child order; the first match wins, and null comes back when
        // nothing under view matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
