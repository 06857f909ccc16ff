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
        preferences.edit().clear().commit();
    }

    public static void saveLoginUserInfoBean(Context context, UserBean userBean) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO,
                Context.MODE_PRIVATE);
        String jsonString = JSON.toJSON(userBean).toString();
        preferences.edit().putString(StaticValues.LOGIN_USERINFO_BEAN, jsonString).commit();

    }

    public static UserBean getLoginUserInfoBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO,
                Context.MODE_PRIVATE);
        String jsonString = preferences.getString(StaticValues.LOGIN_USERINFO_BEAN, "");
        UserBean userBean = new Gson().fromJson(jsonString, new TypeToken<UserBean>() {
        }.getType());
        return userBean;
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
        String jsonString = JSON.toJSON(list).toString();
        preferences.edit().putString(StaticValues.KEYWORDSTR, jsonString).commit();
    }

    public static List<String> getKeyWordStr(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_KEYWORD,
                Context.MODE_PRIVATE);
        String jsonString = preferences.getString(StaticValues.KEYWORDSTR, "");
        List<String> list = new Gson().fromJson(jsonString, new TypeToken<List<String>>() {
        }.getType());
        return list;
    }

    public static void clearKeyWordStr(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_KEYWORD,
                Context.MODE_PRIVATE);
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
        int sequence = preferences.getInt(StaticValues.JPUSHSEQUENCE, 0);
        return sequence;
    }

    public static void saveBonus(Context context, String bonus) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_BONUS,
                Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.BONUS, bonus).commit();
    }

    public static String getBonus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_BONUS,
                Context.MODE_PRIVATE);
        String bonus = preferences.getString(StaticValues.BONUS, "");
        return bonus;
    }

    public static void saveSpecificationsBeanBean(Context context, SpecificationsBean specificationsBean) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String jsonString = JSON.toJSON(specificationsBean).toString();
        preferences.edit().putString(StaticValues.SPECIFICATIONSBEAN, jsonString).commit();
    }

    public static SpecificationsBean getSpecificationsBeanBean(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String jsonString = preferences.getString(StaticValues.SPECIFICATIONSBEAN, "");
        SpecificationsBean specificationsBean  = new Gson().fromJson(jsonString,new TypeToken<SpecificationsBean>() {
        }.getType());
        return specificationsBean;
    }

    public static void saveLng(Context context, String lng) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.LNG, lng).commit();
    }

    public static String getLng(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String lng = preferences.getString(StaticValues.LNG, "0");
        return lng;
    }

    public static void saveLat(Context context, String lat) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.LAT, lat).commit();

    }

    public static String getLat(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String lat = preferences.getString(StaticValues.LAT, "0");
        return lat;
    }

    public static void saveCity(Context context, String city) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.CITY, city).commit();
    }

    public static String getCity(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String city = preferences.getString(StaticValues.CITY, "0");
        return city;
    }
    public static void savePWD(Context context, String city) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        preferences.edit().putString(StaticValues.PWD, city).commit();
    }

    public static String getPWD(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(StaticValues.SHARE_INFO, Context.MODE_PRIVATE);
        String city = preferences.getString(StaticValues.PWD, "0");
        return city;
    }

}
