/*
 * Writes a debug message to logcat under the SDK's LGSDK tag.
 */
package com.ss.union.game.sdk.log;

import com.ss.union.game.sdk.core.utils.log.AppLog2;

public class LGLOG {

    public static void d(String msg) {
        AppLog2.logMessage(msg);
    }
}
