package com.bytedance.sdk.account.platform.api;

import org.json.JSONObject;

/** Stand-in for the account sign-in library's settings service. */
public interface IAccountSettingsService {
    void updateSettings(JSONObject settings);
}
