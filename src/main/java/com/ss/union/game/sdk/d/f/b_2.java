package com.ss.union.game.sdk.d.f;

import android.app.Activity;
import android.os.Process;

import com.ss.union.game.sdk.support.util.ActivityStack;

/**
 * Leaves the game: finishes every tracked activity, then ends the process.
 */
public class b_2 {

    public static void f() {
        for (Activity activity : ActivityStack.getActivities()) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
