/*
 * Logs a login success together with whether the game runs inside a virtual-app host.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;

public class VAppLoginHook {

    public static void onLoginSuccess() {
        VAppUtils.Logger.log("login success, virtual app: " + DanJuanUtils.isRunningDanJuanVirtual());
    }
}
