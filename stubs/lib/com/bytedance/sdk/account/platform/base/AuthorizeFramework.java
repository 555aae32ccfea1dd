package com.bytedance.sdk.account.platform.base;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.account.platform.onekey.OnekeyLoginServiceIniter;

/** Stand-in for the sign-in platform's framework: init keeps and logs the services it is given. */
public class AuthorizeFramework {
    public static OnekeyLoginServiceIniter[] initers;

    public static void init(Context context, OnekeyLoginServiceIniter[] serviceIniters) {
        initers = serviceIniters;
        for (OnekeyLoginServiceIniter initer : serviceIniters) {
            Log.d("TTAccount", "one-key login " + initer.config);
        }
    }
}
