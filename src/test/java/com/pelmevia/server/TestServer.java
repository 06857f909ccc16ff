package com.pelmevia.server;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Test support: runs the backend stand-in (stubs/server) in the test JVM, once for the run, and
 * waits for the app's asynchronous replies.
 *
 * The server's classes are loaded by the JVM's own class loader, not by Robolectric's sandbox,
 * so one server (and one copy of its data) serves every sandbox of the run, and its threads see
 * the real clock. Calls go through reflection for that reason.
 */
public final class TestServer {
    private TestServer() {
    }

    private static Application test;

    /**
     * Starts the server unless it runs already (port 80 of www.app.example's address). The first
     * call of a test (each test has its own application) waits until the requests that earlier
     * tests left running are answered and drops their replies, which would reach screens those
     * tests closed.
     */
    public static void start() {
        call("startOnce");
        if (test != RuntimeEnvironment.getApplication()) {
            test = RuntimeEnvironment.getApplication();
            answered();
            ShadowPausedLooper.resetLoopers();
        }
    }

    /** Waits until every request in flight is answered, then handles the replies. */
    public static void settle() {
        answered();
        ShadowLooper.idleMainLooper();
    }

    private static void answered() {
        while (Long.parseLong((String) call("idleMillis")) < 250) {
            sleep();
        }
    }

    /** Starts the server if needed and loads its seed again, so a test starts from known data. */
    public static void reset() {
        start();
        call("reload");
    }

    /** The server answers the next request of this route ("Controller/action") with an error. */
    public static void failNext(String route) {
        call("failNext", route);
    }

    /** What the server now holds in a collection (seed/NAME.json and the changes since). */
    public static JsonArray holds(String collection) {
        return JsonParser.parseString((String) call("holds", collection)).getAsJsonArray();
    }

    /**
     * Runs the main looper's tasks until the condition holds (a reply has been handled), failing
     * after about ten seconds (counted in sleeps: Robolectric's clock stands still in a sandbox).
     */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (i == 500) {
                throw new AssertionError("no reply in time");
            }
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static Object call(String method, String... args) {
        try {
            Class<?> server = Class.forName("com.pelmevia.server.Server", true, ClassLoader.getSystemClassLoader());
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method m = server.getMethod(method, types);
            return m.invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("stub server: " + method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stub server: " + method, e);
        }
    }
}
