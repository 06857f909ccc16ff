package com.pelmevia.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevia.server.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * The start command's launcher (run by ./start, not by the test run: its name ends in no "Test").
 * Starts the backend stand-in and the app under Robolectric as a phone would: the manifest's
 * launcher activity, or the activity named in target/start-args.txt (first line: a class name,
 * one under the app's package as "x.Y" or ".x.Y", or "package/.x.Y" as am start -n takes it)
 * with the string extras of the lines that follow (key=value). It lets the app run on the main
 * looper's clock, following each activity started to the one it opens and allowing the
 * permissions asked for, until nothing has been started for a while; then it prints the texts
 * showing and writes the screen as target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {
    private static final Path ARGS = Paths.get("target/start-args.txt");
    /**
     * How long the app runs after the last activity opened, in milliseconds of its clock (more
     * than the splash's 5 s).
     */
    private static final long SETTLE_MS = Long.getLong("start.settle", 6000);
    private static final long STEP_MS = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        TestServer.start();
        open(firstIntent(Files.exists(ARGS) ? Files.readAllLines(ARGS) : new ArrayList<String>()));
        long quiet = 0;
        while (quiet < SETTLE_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(STEP_MS);
            quiet += STEP_MS;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grant(stack.peek().get());
                quiet = 0;
            } else if (next != null) {
                open(next);
                quiet = 0;
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                close();
                quiet = 0;
            }
        }
        if (stack.isEmpty()) {
            System.out.println("No activity is showing.");
            return;
        }
        show(stack.peek().get());
    }

    private static boolean isClass(String name) {
        try {
            Class.forName(name, false, StartApp.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private Intent firstIntent(List<String> args) {
        if (args.isEmpty() || args.get(0).trim().isEmpty()) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        String name = args.get(0).trim();
        // "package/.Name" as am start -n takes it
        name = name.substring(name.indexOf('/') + 1);
        if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        } else if (!isClass(name)) {
            name = app.getPackageName() + "." + name;
        }
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), name));
        for (String extra : args.subList(1, args.size())) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Opens the activity the intent names, as the top of the stack; the one below stops. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("Not followed (nothing here opens it): " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        System.out.println("Opening " + component.getClassName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.peek();
            below.pause();
            if (below.get().isFinishing()) {
                below.stop().destroy();
                stack.pop();
            } else {
                below.stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        controller.create();
        // An activity that finishes in onCreate never comes to the front.
        if (controller.get().isFinishing()) {
            controller.destroy();
            stack.pop();
            return;
        }
        controller.start().postCreate(null).resume().visible();
    }

    /** The user allows what the activity asked for, as on a phone's permission dialog. */
    private void grant(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] permissions = request.requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("Allowed: " + String.join(", ", permissions));
        activity.onRequestPermissionsResult(request.requestCode, permissions, results);
    }

    /** The top activity has finished: it goes and the one below comes back. */
    private void close() {
        stack.pop().pause().stop().destroy();
        if (!stack.isEmpty()) {
            stack.peek().restart().resume();
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Showing " + activity.getClass().getName() + ":");
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("(dialog)");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        for (String text : texts) {
            System.out.println("  " + text);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Path png = Paths.get("target", "start-" + activity.getClass().getSimpleName() + ".png");
        try (OutputStream out = new FileOutputStream(png.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.toAbsolutePath());
    }

    /** The texts of the views shown, in drawing order; an empty field shows its hint in brackets. */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            } else if (textView.getHint() != null) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
