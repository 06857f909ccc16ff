package com.pelmevia.customer.utils;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionManager {

    /**
     * 检测是否已申请相关权限
     *
     * @param activity 需要检测的Activity
     * @param perms    需要检测的权限
     * @return 是否已申请
     */
    public static boolean checkPermission(Activity activity, String[] perms) {
        // This is true only when every permission in perms is already granted.
        return EasyPermissions.hasPermissions(activity, perms);

    }

    /**
     * @param activity    activity
     * @param hint        提示，第二次点击取消的时候的提示
     * @param requestCODE 请求码
     * @param perms       请求权限数组
     */
    public static void requestPermission(Activity activity, String hint, int requestCODE, String[] perms) {

        // The result arrives in the activity's onRequestPermissionsResult with requestCODE and
        // must be forwarded to EasyPermissions there.
        EasyPermissions.requestPermissions(activity, hint, requestCODE, perms);//弹框申请权限

    }

}
