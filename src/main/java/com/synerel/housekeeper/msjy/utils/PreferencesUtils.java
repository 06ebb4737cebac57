/*
 * Reads and writes values in one private SharedPreferences file named "msjy". Every write commits
 * before returning.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "msjy";

    private static SharedPreferences get(Context context) {
        // Using the application context means any Context, including an Activity, reaches the same
        // file without being kept alive.
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether it succeeded, so a call here blocks the
        // calling thread until the value is on disk.
        return get(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is missing.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return get(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // Missing keys read as 0, which the push receiver relies on for its counter.
        return get(context).getInt(key, 0);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return get(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // Missing keys read as false, so an unset Logged flag means logged out.
        return get(context).getBoolean(key, false);
    }
}
