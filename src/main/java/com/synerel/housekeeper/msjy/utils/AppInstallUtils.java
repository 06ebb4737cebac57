/*
 * Checks for installed apps by package name, asking the package manager and treating a lookup
 * failure as not installed.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方 App 是否安装
 */
public class AppInstallUtils {

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    //高德地图
    public static boolean isAmapAvailable(Context context) {
        return isInstalled(context, "com.autonavi.minimap");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so the catch is what
     * turns a missing app into false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
