/*
 * Click listener that passes a click to onSingleClick only if more than 1000 ms have passed since
 * the last accepted click. Any other click goes to onFastClick.
 */
package com.synerel.housekeeper.msjy.utils;

import android.view.View;

/**
 * 防止重复点击：间隔内的第二次点击走 onFastClick
 */
public abstract class CustomClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus the delay means the first click always passes, since any current time
     * minus -1000 is greater than 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // The test is strict, so a click exactly 1000 ms later counts as fast. Fast clicks do not
        // move lastClickTime, so the gap is always measured from the last accepted click.
        if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
