package com.pelmevia.customer.activitys.mien.my_store;

import android.content.Intent;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmevia.customer.Shopper;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.server.TestServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Test support for the store owner's screens: a seed user logged in, rows, started screens. */
public final class StoreOwner {
    private StoreOwner() {
    }

    /**
     * Resets the server's data and logs the seed user in as LoginActivity does: the server's
     * User/login answer saved as the login user.
     */
    public static UserBean logIn(String phone) {
        TestServer.reset();
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://www.app.example/index.php/Home/User/login").openConnection();
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(("phone=" + URLEncoder.encode(phone, "UTF-8") + "&password=123456").getBytes(StandardCharsets.UTF_8));
            }
            String body;
            try (InputStream in = http.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
            UserBean user = new Gson().fromJson(reply.get("result"), UserBean.class);
            LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), user);
            return user;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list's row at the position. */
    public static void tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** The row that the list's adapter draws at the position (bound as the list binds it). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The root view of the pager's page at the position (a FragmentPagerAdapter's fragment). */
    public static View page(FragmentActivity activity, ViewPager pager, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position).getView();
    }

    /**
     * Opens the owner's dashboard, taps its row and gives the intent that starts the screen (which
     * must be the one the row starts).
     */
    public static Intent fromStore(int rowId, Class<?> screen) {
        Shopper.open(StoreManagementActivity.class).findViewById(rowId).performClick();
        Intent next = Shopper.nextStarted();
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the row starts " + next.getComponent().getClassName());
        }
        return next;
    }
}
