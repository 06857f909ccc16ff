/*
 * Opens HeadlinesActivity for banner 1 under the Screens.fresh rule and checks that its title and
 * HTML body come from the server's headline. The title is waited on as the load signal. The body
 * is read from the WebView's last loadDataWithBaseURL call, so the markup must match exactly.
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
public class HeadlinesActivityTest {
    @Rule
    public final TestRule fresh = Screens.fresh();

    @Test
    public void aHeadlineShowsItsTitleAndItsContentAsHtml() {
        HeadlinesActivity activity = Shopper.open(HeadlinesActivity.class, new Intent().putExtra("banner_id", "1"));
        TextView title = activity.findViewById(R.id.title_center_text);
        // An empty title means the headline has not loaded yet.
        TestServer.await(() -> title.length() > 0);
        assertEquals("春熙路美食节开幕", title.getText().toString());
        WebView web = activity.findViewById(R.id.activity_headlines_content_web);
        assertEquals("<p>本周末春熙路美食节开幕，<b>蜀香面馆</b>全场九折。</p>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
