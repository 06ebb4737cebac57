/*
 * Static helpers for screen size, dp conversion, turning a JSON object into a string map, reading
 * the app's version name, and setting the clipboard.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 常用帮助方法
 */
public class HelpClass {

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // The 0.5 makes the cast round to nearest. Example: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.0, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //JSONObject 转 HashMap
    public static HashMap<String, String> getMap(JSONObject object) {
        HashMap<String, String> map = new HashMap<>();
        // A null object yields an empty map rather than null, so callers can iterate without a
        // check.
        if (object == null) {
            return map;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString gives every value its string form, so nested objects and numbers land as
            // text.
            map.put(key, object.optString(key));
        }
        return map;
    }

    //当前版本名
    public static String getVersionInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string if the package manager cannot find this app's own package.
            return "";
        }
    }

    //复制到剪贴板
    public static void CopyContext(Context context, String content) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is "text"; only the content is meant to be pasted.
        manager.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    //清空剪贴板
    public static void clearClipboard(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing means replacing the clip with empty text, since an empty clip is set instead of
        // the old one being removed.
        manager.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
