/*
 * Opens the phone dialog titled for an account switch, which reports as login method 3.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;

public class OneKeySwitchFragment {

    public static void show(Activity activity, boolean fromSwitch) {
        PhoneDialog.show(activity, "切换账号", "登录", 3);
    }
}
