/*
 * Two static helpers for drawing content under a transparent status bar: setTranslucentStatus
 * changes the window, and setRootViewFitsSystemWindows decides whether the layout's root view pads
 * itself clear of the bar.
 */
package com.synerel.housekeeper.msjy.utils.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    //根布局是否为状态栏留出空间
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The root is the first child of the content frame, which is the view given to
        // setContentView; before that it is null and nothing changes.
        View root = content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitSystemWindows);
        }
    }

    //透明状态栏
    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor needs API 21 or higher and only takes effect while
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the flag first.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Lays the content out behind the status bar while keeping the insets stable.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
