package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;
import android.os.Process;

import com.ss.union.game.sdk.support.util.ContextHolder;

public class DanJuanUtils {

    /** A virtual-app host runs the game in its own process, under its own app's uid. */
    public static boolean isRunningDanJuanVirtual() {
        Context context = ContextHolder.getContext();
        return !context.getPackageName().equals(context.getPackageManager().getNameForUid(Process.myUid()));
    }
}
