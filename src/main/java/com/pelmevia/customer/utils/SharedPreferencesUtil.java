/*
 * Stores and reads app state in Android SharedPreferences through static methods. Each method
 * opens its named preference file in private mode on every call, so callers only need a Context
 * and nothing is held between calls. Beans and lists are written as JSON text built by fastjson
 * and read back with Gson into the requested type. The login user, specifications bean,
 * coordinates, city and password go into the file named by SHARE_INFO, while search keywords,
 * bonus and push sequence use their own file-name constants. Every write uses commit, which blocks
 * until the edit is written; its boolean result is ignored.
 */
package com.pelmevia.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmevia.customer.commons.StaticValues;
import com.pelmevia.customer.entitys.SpecificationsBean;
import com.pelmevia.customer.entitys.UserBean;

import java.util.List;

public class SharedPreferencesUtil {

    /**
     * 清除缓存
     *
     * @param context
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO,
                Context.MODE_PRIVATE);
        // Removes every key in the SHARE_INFO file at once, so the saved user, specifications,
        // coordinates, city and password all disappear together; files opened under the other
        // constants are not touched here.
        preferences.edit().clear().commit();
    }

    public static void saveLoginUserInfoBean(Context context, UserBean userBean) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO,
                Context.MODE_PRIVATE);
        // toJSON turns the bean into a fastjson structure and toString renders it as JSON text,
        // which getLoginUserInfoBean parses with Gson, so the field names fastjson writes are the
        // ones Gson must match to UserBean.
        String jsonString = JSON.toJSON(userBean).toString();
        preferences.edit().putString(StaticValues.LOGIN_USERINFO_BEAN, jsonString).commit();

    }

    public static UserBean getLoginUserInfoBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO,
                Context.MODE_PRIVATE);
        // With nothing saved the default is an empty string, for which Gson's fromJson returns
        // null, so callers get null before the first save or after clear.
        String jsonString = preferences.getString(StaticValues.LOGIN_USERINFO_BEAN, "");
        return new Gson().fromJson(jsonString, new TypeToken<UserBean>() {
        }.getType());
    }

    /**
     * 保存搜索记录的词
     *
     * @param context
     * @param list
     */

    public static void saveKeyWordStr(Context context, List<String> list) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_KEYWORD,
                Context.MODE_PRIVATE);
        // A list such as a, b is stored as the JSON array text ["a","b"] under KEYWORDSTR.
        String jsonString = JSON.toJSON(list).toString();
        preferences.edit().putString(StaticValues.KEYWORDSTR, jsonString).commit();
    }

    public static List<String> getKeyWordStr(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_KEYWORD,
                Context.MODE_PRIVATE);
        // The empty-string default makes this return null rather than an empty list when nothing
        // is saved or after clearKeyWordStr, so callers must check for null before iterating.
        String jsonString = preferences.getString(StaticValues.KEYWORDSTR, "");
        return new Gson().fromJson(jsonString, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void clearKeyWordStr(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_KEYWORD,
                Context.MODE_PRIVATE);
        // Clears the whole keyword file rather than just KEYWORDSTR, so any other key kept in that
        // file also goes.
        preferences.edit().clear().commit();
    }

    public static void saveJPushSequence(Context context, int sequence) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.JPUSH_SEQUENCE,
                Context.MODE_PRIVATE);
        preferences.edit().putInt(StaticValues.JPUSHSEQUENCE, sequence).commit();

    }

    public static int getJPushSequence(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.JPUSH_SEQUENCE,
                Context.MODE_PRIVATE);
        // Returns 0 until a sequence has been saved.
        return preferences.getInt(StaticValues.JPUSHSEQUENCE, 0);
    }

    public static void saveBonus(Context context, String bonus) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_BONUS,
                Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.BONUS, bonus).commit();
    }

    public static String getBonus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_BONUS,
                Context.MODE_PRIVATE);
        // Returns an empty string when no bonus has been saved.
        return preferences.getString(StaticValues.BONUS, "");
    }

    public static void saveSpecificationsBeanBean(Context context, SpecificationsBean specificationsBean) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String jsonString = JSON.toJSON(specificationsBean).toString();
        // Shares the SHARE_INFO file, so clear also removes this bean.
        preferences.edit().putString(StaticValues.SPECIFICATIONSBEAN, jsonString).commit();
    }

    public static SpecificationsBean getSpecificationsBeanBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        // As with the user bean, a missing entry reads as an empty string and the method returns
        // null.
        String jsonString = preferences.getString(StaticValues.SPECIFICATIONSBEAN, "");
        return new Gson().fromJson(jsonString,new TypeToken<SpecificationsBean>() {
        }.getType());
    }

    public static void saveLng(Context context, String lng) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.LNG, lng).commit();
    }

    public static String getLng(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        // The coordinate getters default to the string "0", so a saved "0" can't be told apart
        // from no value.
        return preferences.getString(StaticValues.LNG, "0");
    }

    public static void saveLat(Context context, String lat) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.LAT, lat).commit();

    }

    public static String getLat(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        return preferences.getString(StaticValues.LAT, "0");
    }

    public static void saveCity(Context context, String city) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.CITY, city).commit();
    }

    public static String getCity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        // Also defaults to "0" when no city has been saved.
        return preferences.getString(StaticValues.CITY, "0");
    }
    public static void savePWD(Context context, String pwd) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        // Kept in SHARE_INFO, so clear removes it along with the saved user.
        preferences.edit().putString(StaticValues.PWD, pwd).commit();
    }

    public static String getPWD(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        // Returns "0" when nothing has been saved, like the location getters.
        return preferences.getString(StaticValues.PWD, "0");
    }

}
