/*
 * Holds an SDK account parsed from the server's JSON and turns it back into JSON for local
 * storage. fromJson and toJson use the same key names, so AccountSession can save a user and read
 * it back.
 */
package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An SDK account as the server describes it.
 */
public class User {
    public String open_id;
    public String login_type;
    public String token;
    public String nickname;
    public String mobile;
    public boolean is_identify_validated;
    public boolean mIsLogin;

    public static User fromJson(JSONObject json) {
        User user = new User();
        // optString gives an empty string, not null, for a missing key, so parsed string fields
        // are never null.
        user.open_id = json.optString("open_id");
        user.login_type = json.optString("login_type");
        user.token = json.optString("token");
        user.nickname = json.optString("nickname");
        user.mobile = json.optString("mobile");
        user.is_identify_validated = json.optBoolean("is_identify_validated");
        // A reply without is_login counts as logged in.
        user.mIsLogin = json.optBoolean("is_login", true);
        return user;
    }

    public JSONObject toJson() throws JSONException {
        // JSONObject.put removes the key when the value is null, so a null field is saved as
        // absent and reads back as an empty string.
        return new JSONObject().put("open_id", open_id).put("login_type", login_type).put("token", token)
                .put("nickname", nickname).put("mobile", mobile)
                .put("is_identify_validated", is_identify_validated).put("is_login", mIsLogin);
    }
}
