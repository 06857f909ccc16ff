/*
 * A single Robolectric test opens the banner details screen with a banner_id extra and checks that
 * both the title and the web view's content come from the server's answer for that banner.
 */
package com.pelmevia.customer.activitys.home_page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerDetailsActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    @Test
    public void aDetailsBannerShowsItsTitleFromTheServer() {
        // The home tab's banner of type "1" passes its banner_id.
        BannerDetailsActivity activity = Shopper.open(BannerDetailsActivity.class, new Intent().putExtra("banner_id", "3"));
        TextView title = activity.findViewById(R.id.activity_banner_details_title_tv);
        // The title arrives asynchronously, so the test waits for any text before comparing it.
        TestServer.await(() -> title.length() > 0);
        assertEquals("平台公告", title.getText().toString());
        WebView web = activity.findViewById(R.id.activity_banner_details_content_web);
        // The content is loaded as data with a base URL, and that data is the same text as the
        // title.
        assertEquals("平台公告", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
