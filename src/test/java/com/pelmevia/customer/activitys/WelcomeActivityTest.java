/*
 * Runs the app's start as a phone launcher would. The test checks that the manifest's launcher
 * entry is WelcomeActivity, then shows the splash and lets the main looper's clock run so that the
 * splash starts MainActivity and finishes. Finally it opens that MainActivity with the started
 * intent and waits for the home list to hold the server's goods.
 */
package com.pelmevia.customer.activitys;

import static com.pelmevia.customer.Shopper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmevia.customer.R;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void theLauncherOpensTheHomeTabWithTheServersGoods() {
        TestServer.start();
        TestServer.reset();
        // A phone's first start: the home tab's position starts empty (earlier tests of this JVM
        // may have chosen another city).
        HomePageCityFragment.city = "";
        HomePageCityFragment.longitude = "0";
        HomePageCityFragment.latitude = "0";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // The query uses the app's package with the MAIN action and LAUNCHER category, and its
        // first match must be the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), launchers.get(0).activityInfo.name);

        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // the splash shows first; the main screen opens once, after the splash's delay
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        // idleFor advances the main looper's clock by 5 s and runs the tasks due by then,
        // including the splash's delayed start. No real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View home = main.findViewById(R.id.home_fragment_recycler);
        RecyclerView list = (RecyclerView) home;
        // The test first waits for more than four adapter items. After that, each check scrolls to
        // the last item so its row is bound, and the check passes once 招牌牛肉面 is among the texts
        // shown.
        TestServer.await(() -> list.getAdapter().getItemCount() > 4);
        TestServer.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(home).contains("招牌牛肉面");
        });
    }
}
