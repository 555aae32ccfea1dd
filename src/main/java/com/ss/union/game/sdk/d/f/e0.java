package com.ss.union.game.sdk.d.f;

import android.app.Application;
import android.content.Context;

/**
 * Tells whether this is the app's main process, the one named after the package.
 */
public class e0 {

    public static boolean f(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
