package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for utilcode's ActivityUtils (the served one needs androidx). It works on the stack of
 * live activities that Utils.init tracks.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Starts the intent from the top activity, or from the application as a new task. */
    public static boolean startActivity(Intent intent) {
        Context context = Utils.ACTIVITIES.isEmpty() ? null : Utils.ACTIVITIES.getLast();
        if (context == null) {
            context = Utils.getApp();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Finishes every activity above the newest one of the given class, and that one too when
     * isIncludeSelf; false when no activity of that class is open.
     */
    public static boolean finishToActivity(Class<? extends Activity> clz, boolean isIncludeSelf) {
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITIES);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(clz)) {
                if (isIncludeSelf) {
                    activity.finish();
                }
                return true;
            }
            activity.finish();
        }
        return false;
    }
}
