package com.pelmevia.customer.activitys.mien;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Test support: a seed user signed in as LoginActivity leaves one, with the server's User/get_info saved. */
public final class SignIn {
    private SignIn() {
    }

    public static void as(String userId) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL("http://www.app.example/index.php/Home/User/get_info").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("user_id=" + userId).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                String result = JsonParser.parseString(text.next()).getAsJsonObject().get("result").toString();
                LoginUserInfoUtil.setLoginUserInfoBean(RuntimeEnvironment.getApplication(), new Gson().fromJson(result, UserBean.class));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
