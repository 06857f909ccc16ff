/*
 * Checks that the web screen loads the address passed under the "WebActivity" extra. It reads the
 * last loaded URL from Robolectric's WebView shadow instead of rendering anything, and needs no
 * server or sign-in.
 */
package com.pelmevia.customer.activitys.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @After
    public void close() {
        Shopper.closeAll();
    }

    @Test
    public void loadsThePageTheHomeTabPasses() {
        // Any address would do here, since nothing is fetched; the screen only has to pass it to
        // the WebView unchanged.
        String page = "http://www.app.example/static/placeholder.png";
        WebActivity activity = Shopper.open(WebActivity.class, new Intent().putExtra("WebActivity", page));
        WebView web = activity.findViewById(R.id.activity_web_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
