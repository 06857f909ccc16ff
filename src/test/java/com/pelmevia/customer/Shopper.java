package com.pelmevia.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.pelmevia.customer.commons.HttpStatic;
import com.pelmevia.customer.dialogs.InputPasswordDialog;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.server.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the buying screens: screens opened and closed again, a seed user logged in,
 * the server's records, popups.
 */
public final class Shopper {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Shopper() {
    }

    /** Opens a screen with that intent, as starting it does on a phone. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        TestServer.start(); // the test's first call drops replies that earlier tests still await
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Destroys the screens the test opened, as leaving them does, so that they stop taking the
     * app's events (the event bus outlives a test).
     */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** Saves the seed customer (user 1, pay password 654321) as the logged-in user. */
    public static void logIn() {
        logIn("{\"user_id\":\"1\",\"pay_password\":\"654321\",\"huanxin_username\":\"pelmevia_1\",\"huanxin_pwd\":\"hx123456\"}");
    }

    /** Saves a user record (UserBean JSON) as the logged-in user, as LoginActivity does. */
    public static void logIn(String user) {
        LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), new Gson().fromJson(user, UserBean.class));
    }

    /**
     * Loads the seed again and logs a seed user in as LoginActivity does: the server's answer to
     * User/ACTION, asked with the form, saved as the login user.
     */
    public static UserBean signIn(String action, String form) {
        TestServer.reset();
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(HttpStatic.GEN + "User/" + action).openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            String body;
            try (InputStream in = http.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            UserBean user = new Gson().fromJson(JsonParser.parseString(body).getAsJsonObject().get("result"), UserBean.class);
            LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), user);
            return user;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's record of the collection whose field holds the value, or null. */
    public static JsonObject record(String collection, String field, String value) {
        for (JsonElement e : TestServer.holds(collection)) {
            if (e.getAsJsonObject().has(field) && value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The activity started next (taken off the list of those started). */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Answers the picture picker that the screen started last with what the picker gives back. */
    public static void pickPictures(Activity screen) {
        Intent pick = nextStarted();
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).create().get();
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the list's row at the position. */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The texts shown under the view, one string. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        for (String text : shown(view)) {
            texts.append(text).append('|');
        }
        return texts.toString();
    }

    /** The texts the view and its visible children show, each whole. */
    public static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Types the pay password into the pay-password dialog once it shows, and confirms. */
    public static void enterPayPassword(String password) {
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof InputPasswordDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_password_gpv)).setText(password);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_password_ok_btn).performClick();
    }

    /** The view with that id in the popup window shown last. */
    public static View inPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }
}
