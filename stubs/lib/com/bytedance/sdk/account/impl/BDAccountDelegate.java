package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.account.platform.api.IAccountSettingsService;

import org.json.JSONObject;

/** Stand-in for the account sign-in library's entry: its settings service keeps and logs the settings it is given. */
public class BDAccountDelegate {
    public static JSONObject settings;

    public static IAccountSettingsService getSettingsInstance(Context context) {
        return new IAccountSettingsService() {
            @Override
            public void updateSettings(JSONObject newSettings) {
                settings = newSettings;
                Log.d("TTAccount", "settings " + newSettings);
            }
        };
    }
}
