package com.alipay.android.phone.mrpc.core;

import android.os.Looper;

/**
 * Stand-in for the thread helper bundled with Alipay's SDK: tells whether the caller runs on the
 * main thread.
 */
public class ThreadUtil {
    public static boolean checkMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
