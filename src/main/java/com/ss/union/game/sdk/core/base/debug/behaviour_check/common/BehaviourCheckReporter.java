/*
 * Writes account API error codes and messages to the debug log under the BehaviourCheck tag.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.core.utils.log.AppLog2;

public class BehaviourCheckReporter {

    public static void handleAccountApiError(int code, String msg) {
        AppLog2.log("BehaviourCheck", "account api error " + code + ": " + msg);
    }
}
