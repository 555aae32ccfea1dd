/*
 * On first init, when no did is stored, each of the five ids gets its own 16 hex characters cut
 * from a random UUID, and later inits reuse them. Before init every getter gives null and
 * isNewUser gives false.
 */
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the analytics library. It registers the device with ids made once per install and
 * kept in SharedPreferences, answers AB lookups from its AB config (empty here, so the default) and
 * logs the events it is sent.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static final String[] KEYS = {"did", "iid", "ssid", "uuid", "oaid"};
    private static final JSONObject abConfig = new JSONObject();
    private static SharedPreferences prefs;
    private static boolean newUser;

    public static synchronized void init(Context context) {
        prefs = context.getSharedPreferences("applog_device", Context.MODE_PRIVATE);
        newUser = !prefs.contains("did");
        if (newUser) {
            SharedPreferences.Editor editor = prefs.edit();
            for (String key : KEYS) {
                editor.putString(key, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            }
            editor.apply();
        }
        Log.d(TAG, "device registered, did = " + getDid() + ", new user = " + newUser);
    }

    private static synchronized String id(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public static String getDid() {
        return id("did");
    }

    public static String getIid() {
        return id("iid");
    }

    public static String getSsid() {
        return id("ssid");
    }

    public static String getUuid() {
        return id("uuid");
    }

    public static String getOaid() {
        return id("oaid");
    }

    public static boolean isNewUser() {
        return newUser;
    }

    public static String getAbConfigString() {
        return abConfig.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getAbConfig(String key, T defaultValue) {
        Object value = abConfig.opt(key);
        return value == null ? defaultValue : (T) value;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "event " + event + " " + params);
    }
}
