/*
 * Process-wide SharedPreferences wrapper; each expiring value stores its deadline in milliseconds
 * under the key plus "_expire".
 */
package com.pelmevia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，可给值设有效期（秒），过期后读到默认值
 */
public class SpUtils {
    private static final String EXPIRE = "_expire";
    private static SpUtils instance;
    private SharedPreferences sp;

    private SpUtils(Context context) {
        // The application context is kept so the singleton holds no activity.
        sp = context.getApplicationContext().getSharedPreferences("sp_utils", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Keys never set through setBoolean have no deadline, read as 0, and never expire.
        long expire = sp.getLong(key + EXPIRE, 0);
        if (expire != 0 && System.currentTimeMillis() > expire) {
            return defValue;
        }
        return sp.getBoolean(key, defValue);
    }

    /**
     * @param seconds 有效期，秒
     */
    public void setBoolean(String key, boolean value, long seconds) {
        // For example, seconds 60 at time T stores T+60000, after which reads return the default.
        sp.edit().putBoolean(key, value)
                .putLong(key + EXPIRE, System.currentTimeMillis() + seconds * 1000)
                .apply();
    }
}
