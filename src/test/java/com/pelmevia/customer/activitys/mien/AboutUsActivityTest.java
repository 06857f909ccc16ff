/*
 * Opens the about screen with a "from" extra that names which text to show, waits until the
 * server's reply has filled the content view, then checks the title and the text. Each test logs
 * in seed user 1 through Member.logIn, which first reloads the server's seed, so the texts come
 * from the same data every run. The teardown closes every activity opened through Shopper so none
 * carries over into the next test.
 */
package com.pelmevia.customer.activitys.mien;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The platform's texts: the about page, or the declaration the caller names. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    /**
     * Member.logIn resets the server before logging in, so each test starts from the seed data.
     */
    private AboutUsActivity open(String from) {
        Member.logIn("1");
        return Shopper.open(AboutUsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class).putExtra("from", from));
    }

    private static String text(AboutUsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fromTheSettingsItShowsThePrivacyPolicyAndThePhone() {
        AboutUsActivity activity = open("SystemSetActivity");
        // The content arrives asynchronously; awaiting the phone line first ensures the text is
        // complete before the startsWith check reads it.
        TestServer.await(() -> text(activity, R.id.activity_about_us_content_tv).contains("联系电话：028-86660000"));
        assertEquals("关于我们", text(activity, R.id.title_center_text));
        assertEquals(true, text(activity, R.id.activity_about_us_content_tv).startsWith("我们只为提供服务收集必要的信息"));
    }

    @Test
    public void fromTheWalletItShowsTheCashDeclaration() {
        AboutUsActivity activity = open("cash_declaration");
        TestServer.await(() -> text(activity, R.id.activity_about_us_content_tv).contains("钱包余额提现每笔收取1%手续费"));
        assertEquals("现金声明", text(activity, R.id.title_center_text));
    }
}
