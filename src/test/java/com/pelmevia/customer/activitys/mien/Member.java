package com.pelmevia.customer.activitys.mien;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmevia.customer.Shopper;
import com.pelmevia.server.TestServer;

/** Test support for the account, wallet and message screens. */
public final class Member {
    private Member() {
    }

    /** Loads the seed again and logs the seed user in with its whole record, as logging in does. */
    public static void logIn(String userId) {
        TestServer.reset();
        Shopper.logIn(Shopper.record("users", "user_id", userId).toString());
    }

    /** The texts shown under the view, one string. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
