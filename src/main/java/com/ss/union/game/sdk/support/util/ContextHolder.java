package com.ss.union.game.sdk.support.util;

import android.content.Context;

/**
 * Keeps the application context that the SDK was initialised with.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
