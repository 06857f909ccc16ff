/*
 * Checks where the scanner goes after reading a code. From the home tab it opens the goods list
 * for the code, from a shop it opens that shop's search, and with no readable code it opens the
 * fail screen. The scanner takes its picture from a settings file named by the
 * "zxing.scanner.file" system property; when the property is unset, the tests expect the code
 * 6901234567892. scan() opens the screen with a fixed city, position and shop id, then waits for
 * it to start its next screen.
 */
package com.pelmevia.customer.activitys.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.home_page.GoodsListActivity;
import com.pelmevia.customer.activitys.home_page.ShopSearchActivity;
import com.pelmevia.server.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Native graphics mode makes Robolectric load real bitmap pixels, so the picture passed to the
 * decoder actually holds a code to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeActivityTest {
    @After
    public void seeTheSettingsCode() {
        Shopper.closeAll();
        System.clearProperty("zxing.scanner.file");
    }

    /** Opens the scanner as the home tab's scan button does; it decodes the setting's picture. */
    private ScanCodeActivity scan(String from) {
        ScanCodeActivity activity = Shopper.open(ScanCodeActivity.class, new Intent().putExtra("from", from)
                .putExtra("city", "成都市").putExtra("longitude", "104.072").putExtra("latitude", "30.663")
                .putExtra("shop_id", "2"));
        // peekNextStartedActivity leaves the intent in the queue, so the caller can still take it
        // with getNextStartedActivity.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void aCodeScannedFromTheHomeTabListsItsGoods() {
        ScanCodeActivity activity = scan("HomePageFragment");
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("6901234567892", list.getStringExtra("barcode"));
        assertEquals("ScanCodeActivity", list.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeScannedInAShopSearchesTheShop() {
        ScanCodeActivity activity = scan("ShopDetailsActivity");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("6901234567892", search.getStringExtra("barcode"));
        assertEquals("2", search.getStringExtra("shop_id"));
    }

    @Test
    public void noCodeOpensTheFailScreenWhoseButtonClosesBoth() throws IOException {
        File settings = File.createTempFile("scanner", ".properties");
        // The settings file points "code" at a picture that has no code in it. The property must
        // be set before scan() opens the screen.
        Files.write(settings.toPath(), "code=stubs/lib_zxing/none.png\n".getBytes());
        System.setProperty("zxing.scanner.file", settings.getPath());
        ScanCodeActivity activity = scan("HomePageFragment");
        Intent fail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanCodeFailActivity.class.getName(), fail.getComponent().getClassName());
        // The fail screen is opened with the exact intent the scanner started, and its button must
        // finish both that screen and the scanner.
        ScanCodeFailActivity failed = Shopper.open(ScanCodeFailActivity.class, fail);
        failed.findViewById(R.id.activity_scan_code_fail_btn).performClick();
        assertTrue(failed.isFinishing());
        assertTrue(activity.isFinishing());
    }
}
