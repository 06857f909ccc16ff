package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface. The push service can't be had here and the app keeps no
 * alias of its own, so removing the device's alias has nothing to undo.
 */
public class JPushInterface {
    public static void deleteAlias(Context context, int sequence) {
    }
}
