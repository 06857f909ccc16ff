package com.pelmevia.customer.tools;

import android.app.Activity;
import android.content.Intent;

public class ActivitySwitchManager {

    /**
     * Sends the app to the background as the Home key does, by starting the home screen.
     */
    public static void simulationPressHomekey(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
