/*
 * Opens RegionalManagerListActivity and waits for two rows. It then types a keyword into the
 * search field and waits for the list to narrow to one row, whose phone must be 13800000009. The
 * keyword takes effect on the text change alone, with no button press.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegionalManagerListActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theManagersShowAndAWordNarrowsThem() {
        SignIn.as("4");
        RegionalManagerListActivity managers = Shopper.open(RegionalManagerListActivity.class);
        ListView list = managers.findViewById(R.id.activity_regional_manager_list_lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((EditText) managers.findViewById(R.id.activity_chose_address_key_word_edt)).setText("吴");
        // The count is polled again because the narrowed list may arrive only after setText has
        // returned.
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("13800000009", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_regional_manager_list_phone_tv)).getText().toString());
    }
}
