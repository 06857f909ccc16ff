/*
 * Tests the regional manager application form for signed-in user 5. One test fills every field,
 * answers each screen the form starts for a result, ticks the agreement, submits, and reads the
 * stored application back. Another submits an empty form and checks that nothing is stored. The
 * last opens the agreement screen and waits for its text from the server. The answer helper pairs
 * a tap with the result it triggers.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.mien.AboutUsActivity;
import com.pelmevia.customer.activitys.mien.SignIn;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.pelmevia.customer.activitys.mien.Held.application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplyRegionalManagerActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    private ApplyRegionalManagerActivity form;

    @Before
    public void open() {
        // Every test acts as user 5, whose stored application is read with application("5").
        SignIn.as("5");
        form = Shopper.open(ApplyRegionalManagerActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps the view and answers the screen it starts for a result. */
    private void answer(int id, int resultCode, Intent data) {
        form.findViewById(id).performClick();
        // The request that the tap just started is taken and answered. A tap that starts nothing
        // for a result makes .intent throw NullPointerException.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, resultCode, data);
    }

    @Test
    public void aCompleteApplicationWaitsForTheAdministrator() {
        type(R.id.activity_apply_regional_manager_name_edt, "陈新");
        type(R.id.activity_apply_regional_manager_age_edt, "30");
        type(R.id.activity_apply_regional_manager_phone_edt, "13800000005");
        type(R.id.activity_apply_regional_manager_contacts_edt, "陈父");
        type(R.id.activity_apply_regional_manager_contacts_phone_edt, "13900000001");
        // The undergraduate button is stored as highest_education 本科.
        form.findViewById(R.id.activity_apply_regional_manager_undergraduate_rb).performClick();
        // The shops screen is answered with code 345 and a JSON array of two shop ids, which end
        // up as a two-element shop_id array.
        answer(R.id.activity_apply_regional_manager_business_management_rl, 345, new Intent().putExtra("shop_id", "[\"1\",\"2\"]"));
        // One image file from the stubs folder answers each of the four photo slots, using the
        // image picker's own result code and extra.
        ImageItem photo = new ImageItem();
        photo.path = new File("stubs/imagepicker/images/photo1.png").getAbsolutePath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(photo);
        for (int slot : new int[]{R.id.activity_apply_regional_manager_jinzhao_iv, R.id.activity_apply_regional_manager_zhengmian_iv,
                R.id.activity_apply_regional_manager_fanmian_iv, R.id.activity_apply_regional_manager_shouchi_iv}) {
            answer(slot, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        }
        ((CheckBox) form.findViewById(R.id.activity_apply_regional_manager_agreement_check)).setChecked(true);
        // The agreement box is ticked directly before submitting. The wait on isFinishing means
        // the application is read only after the form has closed.
        form.findViewById(R.id.activity_apply_regional_manager_ok_btn).performClick();
        TestServer.await(form::isFinishing);

        // A new application is expected to carry is_check 1. The hand-held photo's stored value
        // starts with the server's uploads address, so the local file was uploaded rather than
        // kept as a path.
        JsonObject application = application("5");
        assertEquals("1", application.get("is_check").getAsString());
        assertEquals("陈新", application.get("name").getAsString());
        assertEquals("本科", application.get("highest_education").getAsString());
        assertEquals(2, application.getAsJsonArray("shop_id").size());
        assertTrue(application.get("hand_card_just").getAsString().startsWith("http://www.app.example/uploads/"));
    }

    @Test
    public void anEmptyNameIsAskedForAndNothingIsSent() {
        // The name is the first field checked. An empty submit shows the name prompt, the form
        // stays open, and application("5") is null because nothing was sent.
        form.findViewById(R.id.activity_apply_regional_manager_ok_btn).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(null, application("5"));
    }

    @Test
    public void theAgreementOpensWithTheTermsFromTheServer() {
        form.findViewById(R.id.activity_apply_regional_manager_agreement_tv).performClick();
        // The agreement is an AboutUsActivity started from the form. Its content is empty until
        // the terms arrive, which the length wait covers, and whitespace is trimmed before
        // comparing.
        AboutUsActivity agreement = Shopper.open(AboutUsActivity.class, shadowOf(form).getNextStartedActivity());
        TextView terms = agreement.findViewById(R.id.activity_about_us_content_tv);
        TestServer.await(() -> terms.length() > 0);
        assertEquals("区域经理负责所在区域门店的招募与服务，按月获得地区分成。", terms.getText().toString().trim());
    }
}
