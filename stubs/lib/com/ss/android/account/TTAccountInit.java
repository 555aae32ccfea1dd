package com.ss.android.account;

import android.util.Log;

import com.ss.android.TTAccountConfig;

/** Stand-in for the account sign-in library's init: keeps and logs the config; nothing signs in. */
public class TTAccountInit {
    public static TTAccountConfig config;

    public static void init(TTAccountConfig accountConfig) {
        config = accountConfig;
        Log.d("TTAccount", "init, host " + accountConfig.host() + ", multi login " + accountConfig.isSupportMultiLogin());
    }
}
