package com.ss.union.game.sdk.account.fragment.oneKey;

import android.app.Activity;

/** Binds the session's visitor account to a phone number. */
public class OneKeyBindFragment {

    public static void show(Activity activity, boolean fromBind) {
        PhoneDialog.show(activity, "绑定手机号", "绑定", 2);
    }
}
