package com.pelmevia.customer.activitys.home_page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmevia.customer.R;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.activitys.MainActivity;
import com.pelmevia.server.TestServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Test support for the promotion screens: the home tab's entries, list rows, views by type. */
final class Screens {
    /** What the home tab passes to the promotion screens: the device's city and position. */
    static final String CITY = "成都市";
    static final String LONGITUDE = "104.072";
    static final String LATITUDE = "30.663";

    private Screens() {
    }

    /** Loads the server's seed again before each test and closes the screens it opened after. */
    static TestRule fresh() {
        return new ExternalResource() {
            @Override
            protected void before() {
                TestServer.reset();
            }

            @Override
            protected void after() {
                Shopper.closeAll();
            }
        };
    }

    /**
     * Opens the app at its home tab as the launcher does, waits for the home page, scrolls to the
     * entry with the id and taps it; returns what that starts.
     */
    static Intent fromHome(int entry) {
        MainActivity main = Shopper.open(MainActivity.class);
        RecyclerView home = main.findViewById(R.id.home_fragment_recycler);
        TestServer.await(() -> {
            frame();
            View rush = main.findViewById(R.id.layout_rush);
            return rush != null && rush.hasOnClickListeners();
        });
        TestServer.await(() -> {
            frame();
            if (main.findViewById(entry) != null) {
                return true;
            }
            home.scrollBy(0, 100);
            return false;
        });
        while (Shopper.nextStarted() != null) {
            // the permission requests of the start
        }
        main.findViewById(entry).performClick();
        return Shopper.nextStarted();
    }

    /** Lets the main looper's clock run on by a frame (layouts, posted scrolls); true. */
    static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return true;
    }

    static Intent near(Intent intent) {
        return intent.putExtra("city", CITY).putExtra("longitude", LONGITUDE).putExtra("latitude", LATITUDE);
    }

    /** The row the list's adapter draws at the position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The first view of the type in the tree, depth first. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity started next, left on the list. */
    static Intent peekStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
