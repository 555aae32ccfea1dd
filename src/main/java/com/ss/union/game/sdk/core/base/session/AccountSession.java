/*
 * Keeps the current user in a volatile static field and mirrors it to a private SharedPreferences
 * file as JSON with info and valid keys. setUser saves at once, so ContextHolder must already have
 * a context; passing null clears memory but leaves the saved account. Readers copy the field into
 * a local first, so one call sees one user. The checks build on each other: a visitor is logged in
 * with the guest login type, and unbinding needs a logged-in non-visitor.
 */
package com.ss.union.game.sdk.core.base.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.core.base.account.model.LocalAccount;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.session.constants.AccountConstants;
import com.ss.union.game.sdk.support.util.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user in memory; setting a user also saves it as the device's local account.
 */
public class AccountSession {
    private static final String PREFS = "lg_account";
    private static volatile User user;

    public static User getUser() {
        return user;
    }

    public static void setUser(User newUser) {
        user = newUser;
        if (newUser != null) {
            LocalAccount account = new LocalAccount();
            account.info = newUser;
            // Every save writes valid as true, since a new LocalAccount starts valid.
            saveLocalAccount(ContextHolder.getContext(), account);
        }
    }

    public static boolean isLogin() {
        User current = user;
        return current != null && current.mIsLogin;
    }

    public static String getToken() {
        User current = user;
        return current == null ? null : current.token;
    }

    public static String getLoginType() {
        User current = user;
        return current == null ? "" : current.login_type;
    }

    public static boolean isVisitor() {
        return isLogin() && AccountConstants.LoginType.LOGIN_TYPE_GUEST.getValue().equals(getLoginType());
    }

    public static boolean canUnbind() {
        return isLogin() && !isVisitor();
    }

    public static LocalAccount readLocalAccount(Context context) {
        String saved = prefs(context).getString("account", null);
        // With no saved account the result is null. It is also null when the JSON fails to parse
        // or has no info object, because getJSONObject then throws.
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            LocalAccount account = new LocalAccount();
            account.info = User.fromJson(json.getJSONObject("info"));
            // A save without a valid key counts as valid.
            account.valid = json.optBoolean("valid", true);
            return account;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void removeLocalAccount(Context context) {
        prefs(context).edit().remove("account").apply();
    }

    public static void saveLocalAccount(Context context, LocalAccount account) {
        try {
            JSONObject json = new JSONObject().put("info", account.info.toJson()).put("valid", account.valid);
            prefs(context).edit().putString("account", json.toString()).apply();
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked, so setUser and other callers need no
            // checked-exception handling.
            throw new IllegalArgumentException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
