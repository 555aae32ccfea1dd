/*
 * Writes virtual-app messages to the SDK debug log under the VApp tag.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.utils.log.AppLog2;

public class VAppUtils {

    public static class Logger {
        public static void log(String msg) {
            AppLog2.log("VApp", msg);
        }
    }
}
