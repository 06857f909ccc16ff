package com.pelmevia.customer.activitys.mien;

import com.pelmevia.customer.Shopper;

/** Test support: the seed is loaded again and a seed user signed in, with the server's User/get_info saved. */
public final class SignIn {
    private SignIn() {
    }

    public static void as(String userId) {
        Shopper.signIn("get_info", "user_id=" + userId);
    }
}
