/*
 * Tells whether any of the given runtime permissions is still denied, holding only the application
 * context so that no Activity is kept alive.
 */
package com.synerel.housekeeper.msjy.utils.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 检查权限
 */
public class CheckPermission {
    private final Context context;

    public CheckPermission(Context context) {
        this.context = context.getApplicationContext();
    }

    //是否还有权限没有授予
    public boolean permissionSet(String... permissions) {
        // Returns true at the first denied permission; with no permissions passed, the loop never
        // runs and the result is false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
