package com.pelmevia.customer.activitys.mien;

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
}
