/*
 * Gives the runtime permissions the app asks for, as a new array on each call, so a caller may
 * change it freely.
 */
package com.synerel.housekeeper.msjy.utils.permission;

import android.Manifest;

/**
 * App 需要的动态权限
 */
public class PermissionList {

    public static String[] getAllPermissonList() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };
    }
}
