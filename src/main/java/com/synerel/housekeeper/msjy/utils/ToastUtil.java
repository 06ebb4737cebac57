/*
 * Shows a short toast and ignores calls made without a context.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        // A null context is skipped silently instead of being passed to Toast.makeText.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
