/*
 * Wraps SharedPreferencesUtil to read and write the logged-in user, saved search keywords, a push
 * order sequence and a bonus amount. The user and keyword getters turn a null or a thrown
 * exception into an empty object, so callers get no null from them. The other calls pass straight
 * through.
 */
package com.pelmevia.customer.utils;

import android.content.Context;

import com.pelmevia.customer.entitys.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 */

public class LoginUserInfoUtil {
    /**
     * 登录信息对象
     *
     * @param context Context
     * @return UserBean
     */
    public static UserBean getLoginUserInfoBean(Context context) {
        // Any failure while reading the saved user, including an exception, yields a fresh empty
        // UserBean, so a caller needs no null check. It can't tell "no user" from a read error.
        try {
            UserBean userBean = SharedPreferencesUtil.getLoginUserInfoBean(context);
            if (userBean != null) {
                return userBean;
            } else {
                return new UserBean();
            }
        } catch (Exception e) {
            return new UserBean();
        }
    }

    /**
     * 设置用户信息
     *
     * @param context 上下文
     * @param bean    用户信息
     */
    public static void setLoginUserInfoBean(Context context, UserBean bean) {
        SharedPreferencesUtil.saveLoginUserInfoBean(context, bean);
    }

    /**
     * Like the user getter, a missing list or a read exception gives an empty ArrayList instead of
     * null.
     */
    public static List<String> getKeyWordStr(Context context) {
        try {
            List<String> keyword = SharedPreferencesUtil.getKeyWordStr(context);
            if (keyword != null) {
                return keyword;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }

    public static void setKeyWordStr(Context context, List<String> keyword) {
        SharedPreferencesUtil.saveKeyWordStr(context, keyword);
    }

    public static void clearKeyWordStr(Context context) {
        SharedPreferencesUtil.clearKeyWordStr(context);
    }


    /**
     * 获取jpush推送订单顺序
     *
     * @param context Context
     * @return 推送顺序
     */
    public static int getJPushSequence(Context context) {

        // Unlike the getters above, this has no try or fallback, so whatever SharedPreferencesUtil
        // returns or throws reaches the caller.
        return SharedPreferencesUtil.getJPushSequence(context);
    }

    /**
     * 保存jpush推送订单顺序
     *
     * @param sequence 推送顺序
     * @param context  上下文
     */
    public static void setJPushSequence(Context context, int sequence) {
        SharedPreferencesUtil.saveJPushSequence(context, sequence);
    }

    /**
     * 保存分享所赚的钱
     *
     * @param money 钱数
     * @param context  上下文
     */
    public static void setBonus(Context context, String money) {
        // The amount is stored as the caller's string, unparsed and unchecked.
        SharedPreferencesUtil.saveBonus(context,money);
    }

    /**
     * 获取分享所赚的钱
     *
     * @param context Context
     * @return 钱的数量
     */
    public static String getBonus(Context context) {
        return SharedPreferencesUtil.getBonus(context);
    }
}
