/*
 * Tracks whether the app is in the foreground by watching activity resume and pause callbacks. A
 * resume marks the app foreground at once and tells every listener about the current screen, and
 * about the switch if it was in the background. A pause only schedules a check after 500 ms, and
 * reports background only if nothing resumed in between. Moving between activities therefore does
 * not count as leaving the app. init must run once with the Application before get returns
 * anything other than null.
 */
package com.synerel.housekeeper.msjy.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听 App 前后台切换，每个界面恢复时回调 onCallground
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final long CHECK_DELAY = 500;
    private static ForegroundCallbacks instance;
    /**
     * Both flags are touched only from lifecycle callbacks and the main-looper handler, so every
     * read and write happens on the main thread.
     */
    private boolean foreground = false, paused = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The one pending background check, kept so that a later resume or pause can cancel it before
     * it fires.
     */
    private Runnable check;

    public interface Listener {
        void onBecameForeground(Activity activity);

        void onBecameBackground(Activity activity);

        void onCallground(Activity activity);
    }

    /**
     * Registers the shared instance with the application each time it is called and returns it.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
        }
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    /**
     * Returns null until init has been called.
     */
    public static ForegroundCallbacks get() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Captured before foreground is set, so listeners get onBecameForeground only on a real
        // switch from background.
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancels a check scheduled by an earlier pause; a quick move from activity A to B
        // therefore never reports background.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        for (Listener listener : listeners) {
            if (wasBackground) {
                listener.onBecameForeground(activity);
            }
            listener.onCallground(activity);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Example: A pauses at 0 ms and B resumes at 200 ms, so the check is removed; if nothing
        // resumes, it runs at 500 ms and reports background.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                // The guard also covers a check that was already running when a resume cleared
                // paused.
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        listener.onBecameBackground(activity);
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
