/*
 * Records a login result under the event name login_result, with its way, success flag and code.
 */
package com.ss.union.game.sdk.account.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

public class LoginEventReporter {

    public static void reportLoginResult(String way, boolean success, int code) {
        PageStater.V1.onEvent("login_result", way, success, code);
    }
}
