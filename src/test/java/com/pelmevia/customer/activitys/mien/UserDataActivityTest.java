/*
 * Edits the profile of member "1". The test waits until the default address is shown, picks an
 * avatar, changes the name, presses ok and waits for the screen to finish. It then reads the user
 * record from the server. The sex field is never touched, so the stored value must be the one that
 * was shown.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile: the default address shown, a new name and avatar sent with the sex shown. */
@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void theChangedProfileReachesTheServer() {
        Member.logIn("1");
        UserDataActivity activity = Shopper.open(UserDataActivity.class);
        TextView address = activity.findViewById(R.id.activity_user_data_address_tv);
        TestServer.await(() -> address.getText().toString().equals("成都市锦江区天府广场"));

        activity.findViewById(R.id.activity_user_data_head_img_rl).performClick();
        Shopper.pickPictures(activity);
        ((EditText) activity.findViewById(R.id.activity_user_data_nick_name_edt)).setText("张大花");
        activity.findViewById(R.id.activity_user_data_ok_btn).performClick();
        // The screen finishing is the signal that the save request returned.
        TestServer.await(activity::isFinishing);

        JsonObject user = Shopper.record("users", "user_id", "1");
        assertEquals("张大花", user.get("username").getAsString());
        assertEquals("女", user.get("sex").getAsString());
        // The avatar must no longer be the seed placeholder, showing that the picked picture
        // replaced it.
        assertNotEquals("http://www.app.example/static/placeholder.png", user.get("avatar").getAsString());
    }
}
