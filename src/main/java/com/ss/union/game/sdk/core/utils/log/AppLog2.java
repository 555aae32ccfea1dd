/*
 * Sends all SDK debug text to logcat at debug level. String.valueOf turns a null message into the
 * text null, so logging never fails on it.
 */
package com.ss.union.game.sdk.core.utils.log;

import android.util.Log;

/**
 * The SDK's one debug log, written to logcat.
 */
public class AppLog2 {
    public static final String TAG = "LGSDK";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(tag, String.format(format, args));
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }
}
