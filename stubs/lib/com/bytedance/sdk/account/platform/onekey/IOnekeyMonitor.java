package com.bytedance.sdk.account.platform.onekey;

import org.json.JSONObject;

/** Stand-in for the one-key login library's event monitor. */
public interface IOnekeyMonitor {
    void onEvent(String eventName, JSONObject params);
}
