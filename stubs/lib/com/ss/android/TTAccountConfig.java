package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.IMonitor;
import com.bytedance.sdk.account.INetWork;

/** Stand-in for the account sign-in library's config, which the app implements. */
public interface TTAccountConfig {
    Context getApplicationContext();

    boolean isSecureCaptchaEnabled();

    String host();

    INetWork getNetwork();

    IMonitor getMonitor();

    boolean isSupportMultiLogin();
}
