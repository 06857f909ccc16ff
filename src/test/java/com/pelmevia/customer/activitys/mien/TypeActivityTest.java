/*
 * Opens the application-state screen for member "1" with type "1" and from "shop", and checks its
 * title bar text. The title is read right after open with no server wait, so it must be set while
 * the activity is created.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The state of an application, as opening a shop shows it. */
@RunWith(RobolectricTestRunner.class)
public class TypeActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void aShopApplicationShowsTheShopTitle() {
        Member.logIn("1");
        TypeActivity activity = Shopper.open(TypeActivity.class, new Intent(RuntimeEnvironment.getApplication(), TypeActivity.class)
                .putExtra("type", "1").putExtra("from", "shop"));
        assertEquals("商家管理", ((TextView) activity.findViewById(R.id.title_center_text)).getText().toString());
    }
}
