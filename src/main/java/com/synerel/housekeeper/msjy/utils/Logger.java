/*
 * Writes debug and info logs through android.util.Log, but only while the static isDebug flag is
 * true.
 */
package com.synerel.housekeeper.msjy.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class Logger {
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
