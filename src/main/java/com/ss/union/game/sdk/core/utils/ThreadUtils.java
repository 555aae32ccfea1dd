/*
 * Sends work to the main thread through one Handler bound to the main looper. runOnUiThread runs
 * the work at once when already on the main thread and posts it otherwise. removeCallbacks cancels
 * only runnables posted through this same handler.
 */
package com.ss.union.game.sdk.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one main-looper handler.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
